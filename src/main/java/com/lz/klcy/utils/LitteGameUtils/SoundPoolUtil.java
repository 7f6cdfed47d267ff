/*
 * Plays short game sounds from raw resources through one lazily created SoundPool, and only while
 * the saved sound-effect switch is on. Each resource is loaded once: the first request starts the
 * load and the load-complete listener plays it, while later requests play the cached id directly.
 * All state is guarded by the instance lock, which the listener shares. release() drops the pool
 * and both tables, so the next play builds them again.
 */
package com.lz.klcy.utils.LitteGameUtils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.lz.klcy.R;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Short effect sounds of the idiom grids, played through one SoundPool. A sound is loaded on its
 * first play and played as soon as the load completes, while the sound-effect switch is on. MainActivity releases the pool.
 */
public class SoundPoolUtil {

    private static SoundPoolUtil mInstance;
    private SoundPool mSoundPool;
    private SparseIntArray mSoundIds = new SparseIntArray();//raw id -> sound id
    private Set<Integer> mPendingSounds = new HashSet<>();//loading, play when loaded

    public static synchronized SoundPoolUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SoundPoolUtil();
        }
        return mInstance;
    }

    public void playFillChar(Context context) {
        play(context, R.raw.sound_fill_char);
    }

    public void playFillError(Context context) {
        play(context, R.raw.sound_fill_error);
    }

    public void playFillOk(Context context) {
        play(context, R.raw.sound_fill_ok);
    }

    public void playSelGrid(Context context) {
        play(context, R.raw.sound_sel_grid);
    }

    public void playPassLevel(Context context) {
        play(context, R.raw.sound_pass_level);
    }

    private synchronized void play(Context context, int rawId) {
        // Settings' sound-effect switch: off plays nothing.
        if (context == null || !SharedPreferencesUtil.getInstance(context).getSwitchYinxiao()) {
            return;
        }
        try {
            if (mSoundPool == null) {
                // At most five sounds play at once.
                mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        synchronized (SoundPoolUtil.this) {
                            // Only a sound still waiting is played, and only on status 0, which
                            // means success. Removing it from the set first makes the load play
                            // exactly once.
                            if (mPendingSounds.remove(sampleId) && status == 0) {
                                soundPool.play(sampleId, 1, 1, 0, 0, 1);
                            }
                        }
                    }
                });
            }
            int soundId = mSoundIds.get(rawId, 0);
            // SparseIntArray gives 0 for a raw id never loaded here, so 0 means the load must
            // start now.
            if (soundId == 0) {
                soundId = mSoundPool.load(context.getApplicationContext(), rawId, 1);
                mSoundIds.put(rawId, soundId);
                mPendingSounds.add(soundId);
            } else if (!mPendingSounds.contains(soundId)) {
                mSoundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        // The ids belong to the released pool, so clearing them makes the next play load every
        // sound into the new pool.
        mSoundIds.clear();
        mPendingSounds.clear();
    }
}
