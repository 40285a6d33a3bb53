/*
 * Turns sound broadcasts into speech. The constructor starts the TextToSpeech engine and onInit
 * marks it ready; until then, or while the sound flag is off, broadcasts are dropped rather than
 * queued. filter() gives the actions to register for, and shutdown releases the engine.
 */
package com.galdarix.rrs.yici.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;

import java.util.Locale;

/**
 * Speaks the sound broadcasts with the system's TextToSpeech while the voice flag (VoiceSetActivity) is on:
 * ACTION_SOUND carries the push's text as "words" (MyReceiver); the geofence actions (GpsService) have fixed words.
 * HomeActivity registers it.
 */
public class VoiceAnnouncer extends BroadcastReceiver implements TextToSpeech.OnInitListener {
	private final TextToSpeech tts;
	private boolean ready;

	public VoiceAnnouncer(Context context) {
		// The application context keeps the engine from holding the caller's activity; this
		// receiver is its init listener.
		tts = new TextToSpeech(context.getApplicationContext(), this);
	}

	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(Constants.ACTION_SOUND);
		filter.addAction(Constants.ACTION_IN_LOAD_ADDR_SOUND);
		filter.addAction(Constants.ACTION_OUT_LOAD_ADDR_SOUND);
		filter.addAction(Constants.ACTION_IN_ACCEPT_ADDR_SOUND);
		return filter;
	}

	@Override
	public void onInit(int status) {
		// If init fails, ready stays false and every broadcast is ignored.
		if (status == TextToSpeech.SUCCESS) {
			tts.setLanguage(Locale.CHINA);
			ready = true;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ready || !SharedPreferencesUtils.getSoundFlag(context)) {
			return;
		}
		String action = intent.getAction();
		String words;
		if (Constants.ACTION_IN_LOAD_ADDR_SOUND.equals(action)) {
			words = context.getString(R.string.voice_in_load_addr);
		} else if (Constants.ACTION_OUT_LOAD_ADDR_SOUND.equals(action)) {
			words = context.getString(R.string.voice_out_load_addr);
		} else if (Constants.ACTION_IN_ACCEPT_ADDR_SOUND.equals(action)) {
			words = context.getString(R.string.voice_in_accept_addr);
		} else {
			// ACTION_SOUND, or any other action, speaks the "words" extra; a missing or empty one
			// says nothing.
			words = intent.getStringExtra("words");
		}
		if (words != null && words.length() > 0) {
			// QUEUE_ADD lets quick broadcasts play in turn instead of cutting each other off.
			tts.speak(words, TextToSpeech.QUEUE_ADD, null);
		}
	}

	public void shutdown() {
		tts.shutdown();
	}
}
