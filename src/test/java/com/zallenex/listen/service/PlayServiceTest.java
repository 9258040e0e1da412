/*
 * Tests how PlayService reacts to a headset unplug, phone calls, a stream that cannot open and a
 * media-button next key. setUp makes a fresh ServiceHost, which resets the service's static state
 * and current item. play builds a playlist as the play screen sends it and pumps the service.
 * broadcast sends a system intent, idles the main looper and pumps again. Each check then reads
 * PlayService's static state or current item.
 */
package com.zallenex.listen.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.pelvador.a.PrefStore;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
	final Application app = RuntimeEnvironment.getApplication();
	ServiceHost host;

	@Before
	public void setUp() throws Exception {
		host = new ServiceHost();
	}

	/** Plays chapter index `at` of a free book as the play screen sends it, chapters 0..count-1 as playlist. */
	void play(int count, int at) {
		// For example, play(3, 0) builds 第1集 to 第3集 with URLs ending /1005/1.mp3 to /1005/3.mp3
		// and sends the first chapter.
		int bookId = 1005;
		Source source = new Source();
		source.bookId = bookId;
		source.bookName = "书" + bookId;
		source.largeName = "小说";
		source.sourceType = SourceType.NetBook;
		source.playlist = new ArrayList<Source>();
		for (int i = 0; i < count; i++) {
			Source item = new Source();
			item.fileName = "第" + (i + 1) + "集";
			item.fileUrl = "http://api.example/audio/" + bookId + "/" + (i + 1) + ".mp3";
			item.index = i;
			source.playlist.add(item);
		}
		// The outer source is also the item to play, so the chosen chapter's name, URL and index
		// are copied onto it.
		Source current = (Source) source.playlist.get(at);
		source.fileName = current.fileName;
		source.fileUrl = current.fileUrl;
		source.index = at;
		PlayService.sendPlay(app, source);
		host.pump();
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		host.pump();
	}

	@Test
	public void headsetUnplugAndPhoneCallPause() {
		play(3, 0);
		// Android sends ACTION_AUDIO_BECOMING_NOISY when audio is about to leave headphones, as on
		// an unplug.
		broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertEquals(PlaybackCallback.STATE_PAUSED, PlayService.getState());
		PlayService.sendResume(app);
		host.pump();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow notifies the call-state listener at once, so the state is asserted without a
		// pump.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(PlaybackCallback.STATE_PAUSED, PlayService.getState());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Playback resumes when the call ends because the pause came from the call.
		assertEquals(PlaybackCallback.STATE_PLAYING, PlayService.getState());
	}

	@Test
	public void userPauseOutlastsALaterCall() {
		play(3, 0);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// After a user pause, a second call that rings and ends must not resume playback.
		PlayService.sendPause(app);
		host.pump();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(PlaybackCallback.STATE_PAUSED, PlayService.getState());
	}

	@Test
	public void streamThatCannotBeOpenedStops() {
		// Opening the first chapter's URL, the one play(3, 0) starts with, throws in the media
		// player shadow.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://api.example/audio/1005/1.mp3"), new IOException("unreachable"));
		play(3, 0);
		assertEquals(PlaybackCallback.STATE_STOPPED, PlayService.getState());
	}

	@Test
	public void unplugKeepsPlayingWhenAutopauseIsOff() {
		new PrefStore(app).putBoolean("autopause", false);
		play(3, 0);
		broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertEquals(PlaybackCallback.STATE_PLAYING, PlayService.getState());
	}

	@Test
	public void headsetNextKeyPlaysTheNextChapter() {
		play(3, 0);
		// A key-down of KEYCODE_MEDIA_NEXT moves from index 0, 第1集, to 第2集.
		broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
		assertEquals("第2集", PlayService.getCurrentItem().fileName);
	}
}
