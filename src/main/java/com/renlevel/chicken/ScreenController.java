package com.renlevel.chicken;

import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.widget.Chronometer;

import com.renlevel.chicken.misc.CloudSaveManager;
import com.renlevel.chicken.misc.DataTable;
import com.renlevel.chicken.misc.GameCanvas;
import com.renlevel.chicken.misc.GameMain;
import com.renlevel.chicken.misc.GameUtils;
import com.renlevel.chicken.misc.ImageCache;
import com.renlevel.chicken.misc.SoundManager;
import com.renlevel.chicken.mvc.MapBD;
import com.renlevel.chicken.mvc.MapVO;
import com.renlevel.chicken.mvc.StatisticVO;
import com.google.android.gms.ads.AdSize;

import core.ui.AppContext;

/**
 * Switches between the main, game, maps and ad screens by replacing the fragment layout. Each show
 * method sets its layout first, then finds views and attaches listeners; that order must hold.
 */
public class ScreenController {

	final AppFragment fragment;
	private boolean adShown;
	private core.ui.list.ListAdapter listAdapter;
	private core.ui.list.ListItem currentItem;

	private GameCanvas gameCanvas;
	private GameMain mapCanvas;


	protected ScreenController(AppFragment fragment) {
		this.fragment = fragment;
		this.adShown = false;
		this.currentItem = null;
	}

	//home
	protected void showMain() {
		//carrega e inicia a tela inicial
		fragment.getFlow().releaseCaches();
		fragment.setLayout(R.layout.screen_main);
		fragment.getScreenState().setLastScreen("main");
		// The main screen uses no ready listener. The game, maps and ad screens each install their
		// own.
		fragment.setOnReadyListener(null);

		//store the max map position from the statistics
		int maxCreated = new StatisticVO().getMaxMapPos();
		// map_max_pos is refreshed from the statistic table on every visit, before the subtitle
		// and the map list below read it.
		AppContext.getInstance().getActivity()
		.getPreferences().put("map_max_pos", maxCreated);

		//set landscape
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		//signature
		fragment.getFlow().setupSignature();
		
		// Images are loaded only while ImageCache is not yet loaded. The background uses mainBgP
		// when screenSize[0] is at most 810, and save_image reuses mainBgP.
		int[] screenSize = GameUtils.getScreenSize();
		
		// Carrega as imagens em cache

		if(!ImageCache.getInstance().isLoaded()){
			ImageCache.getInstance().load(fragment.getActivity(), fragment.getResources());
			System.out.println("INICIA CARREGAMENTO DAS IMAGENS");
			if(screenSize[0] <= 810){
				ImageCache.getInstance().loadImage("main_bg", R.drawable.mainBgP);
			}
			else {
				ImageCache.getInstance().loadImage("main_bg", R.drawable.mainBg);
			}

			//Elements
			ImageCache.getInstance().loadImage("actions", R.drawable.img_actions, 1200, 700);
			ImageCache.getInstance().loadImage("map", R.drawable.img_map, 700, 1300);
			ImageCache.getInstance().loadImage("map_bg", R.drawable.img_map_bg, 600, 600);
			ImageCache.getInstance().loadImage("player", R.drawable.img_player, 800, 600);

			ImageCache.getInstance().loadImage("save_image", R.drawable.mainBgP);
		}
		//set the picture
		fragment.views.getImageView(R.id.imageView1).setImageBitmap( ImageCache.getInstance().getBitmap("main_bg") );

		//update display lives number
		fragment.getFlow().updateLivesDisplay();

		//music on
		fragment.getSoundManager().stopMusic();
		// This runs after the stop above, so the previous screen's track does not keep playing
		// alongside the main song.
		fragment.getSoundManager().playMainSong();

		//saber quando o botao sera pressionado
		fragment.views.getImageView(R.id.imageView2).setOnClickListener(new ShareClickListener(this));
		fragment.views.getImageView(R.id.imageView4).setOnClickListener(new RateClickListener(this));
		
		//reload the maps into BD
		new MapVO().load();



		//reset the dialog
		fragment.getScreenState().setDialogOpen(false);




		//init the fonts for the first float scren
		Typeface myLithosN = Typeface.createFromAsset(fragment.getActivity().getAssets(), "lithosP_n.otf");
		Typeface myLithosR = Typeface.createFromAsset(fragment.getActivity().getAssets(), "lithosP_r.otf");
		fragment.views.getTextView(R.id.textView1).setTypeface(myLithosN);
		fragment.views.getTextView(R.id.textView2).setTypeface(myLithosR);
		
		fragment.views.getTextView(R.id.textViewChronometer).setTypeface(myLithosR);
		
		//adiciona um texto para quantidade de mapas
		String textMain = String.format(fragment.getResources().getString(R.string.mainSubTitleList), 
				(fragment.getPreferences().get("map_max_pos").asInt() - 1), new DataTable().getLimit());
		
		// The subtitle above formats map_max_pos - 1 with the DataTable limit; for example, 6 and
		// 20 give 5 and 20. When the two values are equal, this second string replaces it.
		String textMain2 = fragment.getResources().getString(R.string.mainSubTitleList2);
		
		if( (fragment.getPreferences().get("map_max_pos").asInt() - 1) ==  new DataTable().getLimit()){
			textMain = textMain2;
		}
		fragment.views.getTextView(R.id.textView2).setText(textMain);

		
		//load the list maps for the second dialog
		this.loadMapsList();

		//show the main dialog
		fragment.getScreenState().initDialog();

		//syncs on cloud
		this.syncCloud();

	}


	//adapter list for the maps
	final core.ui.list.ListAdapter getListAdapter(){ return listAdapter; }
	private void setListAdapter(core.ui.list.ListAdapter listAdapter){ this.listAdapter = listAdapter; }


	/**
	 * A new CursorReleaseListener is registered on every load. It detaches the cursor from the
	 * adapter when the host releases it.
	 */
	private void loadMapsList(){
		//adapder maps on list
		Cursor listCursor = new MapBD( new MapVO()).query();
		fragment.getActivity().addCursorListener( new CursorReleaseListener(this) );

		int[] screenSize = GameUtils.getScreenSize();

		//fonts for the listView
		Typeface myLithosN = Typeface.createFromAsset(fragment.getActivity().getAssets(), "lithosP_n.otf");
		Typeface myLithosR = Typeface.createFromAsset(fragment.getActivity().getAssets(), "lithosP_r.otf");

		//load the images on heap
		TypedArray typeArray = fragment.getResources().obtainTypedArray(screenSize[0] <= 810 ? R.array.stars_p : R.array.stars);


		//Define a lista, adiciona a ligacao com o cursor e seu renderizador
		this.setListAdapter(new core.ui.list.ListAdapter(	R.id.listView1, listCursor));
		// Rows are bound by MapItemBinder with the lithosP_n font and the star array chosen above:
		// stars_p when screenSize[0] is at most 810, otherwise stars.
		this.getListAdapter().withLayout( R.layout.component_list_maps,
				new MapItemBinder(this, myLithosN,  typeArray)

				).refresh();
	}


	//found the phase cache
	void setCurrentItem(core.ui.list.ListItem curItem) {
		this.currentItem = curItem;
	}
	final core.ui.list.ListItem getCurrentItem(){ return currentItem; }


	//game screen
	protected void showGame() {
		// Show second screen (second screen will be drawn in another surface view (GameCanvas)
		fragment.getFlow().releaseCaches();
		// The canvas and the sound, help and menu buttons looked up below must all exist in
		// screen_game. loadMap runs every time this screen is shown.
		fragment.setLayout(R.layout.screen_game);
		fragment.getScreenState().setDialogOpen(true);
		fragment.getScreenState().setPaused(false);
		fragment.setOnReadyListener(new PlayToggleListener(this));

		//landscape
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		//lives update
		fragment.getFlow().updateLivesIcon();

		gameCanvas = (GameCanvas) fragment.views.getView(R.id.Canvas);
		gameCanvas.loadMap();
		
		fragment.getSoundManager().stopMusic();
		fragment.getSoundManager().playRandomMainSong();
		fragment.getScreenState().setLastScreen("game");

		SoundManager.getInstance().updateSoundButton(
				fragment.views.getImageButton(R.id.imageBtSound)
				, fragment.getResources());

		//add on cliclk listener
		//sound
		fragment.views
		.getImageButton(R.id.imageBtSound).setOnClickListener(new SoundButtonClickListener(this));

		//help
		fragment.views.getImageButton(R.id.imageBtHelp).setOnClickListener(new PauseClickListener(this));

		//menu button on click
		fragment.views.getImageButton(R.id.imageBtMenu).setOnClickListener(new ResumeIfPausedClickListener(this));

		//add style on chronometer
		styleChronometer();

		//show passo a passo
		fragment.getScreenState().initDialog();
	}

	/**
	 * Unlike showGame, this records "main" as the last screen, does not release caches, and uses
	 * different sound and help listeners.
	 */
	protected void showMaps() {
		// Show third screen (drawn in another surface view (GameMain)
		fragment.setLayout(R.layout.screen_maps);
		fragment.getScreenState().setDialogOpen(true);
		fragment.getScreenState().setPaused(false);
		fragment.setOnReadyListener(new PlayToggleCallback(this));

		//landscape
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		//update display lives number
		fragment.getFlow().updateLivesIcon();


		mapCanvas = (GameMain) fragment.views.getView(R.id.CanvasMap);
		mapCanvas.resetGame();

		fragment.getSoundManager().stopMusic();
		fragment.getSoundManager().playRandomMainSong();
		fragment.getScreenState().setLastScreen("main");

		SoundManager.getInstance().updateSoundButton(
				fragment.views.getImageButton(R.id.imageBtSound)
				, fragment.getResources());


		fragment.views.getImageButton(R.id.imageBtSound).setOnClickListener(new SoundToggleListener(this));
		fragment.views.getImageButton(R.id.imageBtHelp).setOnClickListener(new HelpClickListener(this));
		fragment.views.getImageButton(R.id.imageBtMenu).setOnClickListener(new MenuClickListener(this));

		//add style on chronometer
		styleChronometer();

		fragment.getScreenState().initDialog();
	}

	private void styleChronometer(){
		Typeface myLithosR = Typeface.createFromAsset(fragment.getActivity().getAssets(), "lithosP_r.otf");
		((Chronometer) fragment.views.getView(R.id.chronometer)).setTypeface(myLithosR);
	}

	//start the dialogs
	final void onPlayPressed() {
		// Lives are checked before navigating. With zero or fewer lives, the no-lives dialog is
		// shown and "gogame" is never taken.
		int totalLives = fragment.getPreferences().get("total_lives").asInt();

		//verifica se tem vidas para iniciar o jogo
		if(totalLives <= 0){
			fragment.getScreenState().showNoLivesDialog();
		}
		else {
			//continua para...
			AppContext.getInstance().showScreen("gogame");
		}
	}

	//mobile ads on banner
	protected void showAd(final String target) {
		// adShown is never cleared in this class. After the first countdown finishes, later ads
		// skip the timer, and the ready and close listeners continue straight to the target. Only
		// "game" and "main" lead anywhere; any other target leaves the ad screen open.
		fragment.getFlow().releaseCaches();
		fragment.getSoundManager().stopMusic();
		if(GameUtils.randomInt(0, 1) == 0){
		}

		fragment.setLayout(R.layout.screen_ad);
		fragment.getScreenState().setLastScreen("adscreen");

		fragment.views.getTextView(R.id.textView2).setText(fragment.getResources().getString(R.string.app_name) + " - " +  fragment.getVersionName());

		//show the existing mobile ad center
		fragment.getAdView().setAdSize(AdSize.BANNER);

		if(!this.isAdShown()){
			// 10000 ms with 1000 ms ticks: each tick moves the progress bar forward by 10.
			new AdCountdownTimer(this, 10000, 1000).start();
		}

		fragment.setOnReadyListener(new ScreenReadyListener(this, target));

		fragment.views.getTextView(R.id.textView1).setOnClickListener(new AdCloseListener(this, target));
	}


	public boolean isAdShown() {
		return adShown;
	}

	public void setAdShown(boolean adShown) {
		this.adShown = adShown;
	}


	//cloud save call
	public void syncCloud(){
		// Skipped when offline or when CloudSaveManager holds no client. Otherwise, the client
		// calls below run before loadSave.
		if( fragment.getNetworkChecker().isOnline() && CloudSaveManager.getInstance().getApiClient() != null ){

			if(!CloudSaveManager.getInstance().getApiClient().isConnected()){
				CloudSaveManager.getInstance().getApiClient().connect();
			}

			CloudSaveManager.getInstance().loadSave();
		}
	}

}
