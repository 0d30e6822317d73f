/*
 * Looks up views by id, either below a fixed root view or, when the root is null, in the activity
 * that AppContext reports as current. The typed getters cast whatever that lookup returns.
 */
package core.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds views by id below a root view or, without one, in the running activity's content.
 */
public class ViewFinder {

    private final View root;

    public ViewFinder(View root) {
        this.root = root;
    }

    public View getView(int id) {
        // A null root sends every lookup to the current activity at call time. findViewById
        // returns null for an id that is absent.
        return root != null ? root.findViewById(id) : AppContext.getInstance().getActivity().findViewById(id);
    }

    public TextView getTextView(int id) {
        // The casts are unchecked: a view of another type throws ClassCastException, while a
        // missing id passes null through.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public ImageButton getImageButton(int id) {
        return (ImageButton) getView(id);
    }

    public Button getButton(int id) {
        return (Button) getView(id);
    }

    public ViewGroup getLayout(int id) {
        return (ViewGroup) getView(id);
    }
}
