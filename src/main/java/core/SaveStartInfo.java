package core;

public class SaveStartInfo {

    final Command owner;
    private final Object[] parameters;

    protected SaveStartInfo(Command owner, Object[] parameters) {
        this.owner = owner;
        this.parameters = parameters;
    }

    public Object[] getParameters() {
        return parameters;
    }
}
