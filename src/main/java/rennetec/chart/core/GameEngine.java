package rennetec.chart.core;

import android.app.Activity;

import rennetec.chart.core.base.DrawableVisitor;
import rennetec.chart.log.DefaultLogger;
import rennetec.chart.log.LoggerBase;

/** 
 * 
 * GameEngine holds the shared activity, DrawableVisitor and sound player.  Call GameEngine.start()
 * to create the shared instance.
 *
 */
public class GameEngine {
	public static GameEngine instance;
	
	public DrawableVisitor director;
	public BaseSoundPlayer soundPlayer;
	public Activity activity;
	public Stage currentScene;

	/** start(Activity, DrawableVisitor) 
	 * Starts with a DefaultLogger. */
	public static void start(Activity activity, DrawableVisitor director){
		start(activity, director, new DefaultLogger());
	}
	
	/**start()
	 * Initializes the GameEngine instance and its sound player.
	 * */
	public static void start(Activity activity, DrawableVisitor director, LoggerBase logger){
		// Each call replaces the shared instance; code holding the earlier instance keeps it.
		instance = new GameEngine();
		instance.activity = activity;
		instance.director = director;
		// The visitor may return null; a player that loads no sounds is used instead.
		BaseSoundPlayer player = director.createConfig(activity);
		if(player == null){
			//Default one that doesn't load any sounds.
			player = new DefaultSoundPlayer(activity);
		}
		// Set after the fallback, so the visitor and the engine always hold the same non-null
		// player.
		director.config = player;
		instance.soundPlayer = player;
		LoggerBase.instance = logger;
	}
	
}
