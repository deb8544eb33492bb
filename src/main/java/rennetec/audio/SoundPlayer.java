/*
 * Loads sound resources into a SoundPool and plays them by resource id. The constructor builds the
 * pool and then calls the subclass's loadSounds(), which registers each resource through
 * loadSound(). The play overloads fill in defaults for volume 1.0, priority 1 and loop 0, then
 * look up the pool's sound id for the resource.
 */
package rennetec.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public abstract class SoundPlayer {
	protected HashMap soundIds;
	protected Context context;
	public SoundPool soundPool;
	
	public SoundPlayer(final Context context){
		this(context, 32);
	}
	
	public SoundPlayer(final Context context, final int maxStreams){
		this.context = context;
		soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();
		loadSounds();
	}
	
	public abstract void loadSounds();
	
	protected void loadSound(final int resourceId){
		final int sid = soundPool.load(context, resourceId, 0);
		soundIds.put(resourceId, sid);
	}
	
	public int playFullVolume(final int resourceId){
		return play(resourceId, 1.0f);
	}
	
	public int play(final int resourceId, final float volume){
		return play(resourceId, volume, 1);
	}
	
	public int play(final int resourceId, final float volume, final int priority){
		return play(resourceId, volume, priority, 0);
	}
	
	public int play(final int resourceId, final float volume, final int priority, final int loop){
		// Unboxing throws a NullPointerException if this resource was never loaded.
		final int sid = (Integer) soundIds.get(resourceId);
		return soundPool.play(sid, volume, volume, priority, loop, 1.0f);
	}
}
