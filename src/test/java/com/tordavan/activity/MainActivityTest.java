/*
 * Drives MainActivity under Robolectric as a user would: it picks a format on the spinner, changes
 * the page's spinners and checkboxes, presses Convert and reads the command line shown. choose and
 * start run the queued main-thread work, because the page swap is a committed fragment transaction
 * that runs later on the main thread. The checks cover every format's default arguments, the value
 * each spinner position sends, the checkboxes, restoring after re-creation and the ASF page's
 * static state.
 */
package com.tordavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravelor.converter.R;
import com.tordavan.activity.MainActivity.FileFormat;
import com.tordavan.fragements.ASF_OptionsFragment;
import com.tordavan.fragements.DVD_PAL_OptionsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept as a controller so a test can recreate the activity; view() reads controller.get() each
	 * time, so after a re-creation it finds views in the new activity.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the queued main-thread work, so the first page's fragment transaction is done
		// before any test reads the page.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(int id) {
		return controller.get().findViewById(id);
	}

	private Spinner spinner(int id) {
		return (Spinner) view(id);
	}

	private void choose(FileFormat format) {
		// The adapter lists FileFormat.values() in order, so the ordinal is the spinner position;
		// idle lets the selection listener run and the page swap it commits take effect.
		spinner(R.id.format).setSelection(format.ordinal());
		idle();
	}

	private String convert() {
		// The click handler runs at once, so the text can be read without idling.
		view(R.id.convert).performClick();
		return ((TextView) view(R.id.command_line)).getText().toString();
	}

	@Test
	public void startShowsTheFormatChooserAndTheFirstFormatsPage() {
		// The spinner holds one entry per format and starts at the first, Asf.
		assertEquals(FileFormat.values().length, spinner(R.id.format).getCount());
		assertEquals(FileFormat.Asf, spinner(R.id.format).getSelectedItem());
		assertTrue(controller.get().getFragmentManager().findFragmentById(R.id.options)
				instanceof ASF_OptionsFragment);
	}

	@Test
	public void eachFormatOpensWithItsDefaults() {
		// One row per format in enum order, each giving the page's default arguments after the
		// common -strict experimental prefix.
		String[][] expected = {
			{"Asf", "-s 320x240 -r 25.0 -aspect 4:3 -vcodec msmpeg4v2 -ab 64k -b 768k -ac 2 -ar 44100 -acodec aac"},
			{"Mpeg1", "-s 640x480 -r 25.0 -aspect 4:3 -vcodec mpeg1video -ab 224k -b 1152k -ac 2 -ar 44100 -acodec mp2"},
			{"Mpeg2", "-s 640x480 -r 25.0 -aspect 4:3 -vcodec mpeg2video -ab 224k -b 2496k -ac 2 -ar 44100 -acodec mp2"},
			{"AVI", "-s 352x288 -r 25.0 -aspect 11:9 -vcodec msmpeg4v2 -ab 128k -b 1152k -ac 2 -ar 44100 -acodec aac"},
			{"iPod", "-s 320x240 -r 25.0 -aspect 4:3 -vcodec mpeg4 -ab 64k -b 765k -ac 2 -ar 44100 -acodec aac"},
			{"iPad", "-s 640x480 -r 25.0 -aspect 4:3 -vcodec mpeg4 -ab 160k -b 2500k -ac 2 -ar 44100 -acodec aac"},
			{"MP4_Low_Quality", "-s 176x144 -r 25.0 -aspect 11:9 -vcodec mpeg4 -ab 64k -b 450k -ac 1 -ar 22050 -acodec aac"},
			{"MP4_Medium_Quality", "-s 480x360 -r 25.0 -aspect 4:3 -vcodec mpeg4 -ab 96k -b 750k -ac 2 -ar 44100 -acodec aac"},
			{"MP4_High_Quality", "-s 720x480 -r 25.0 -aspect 4:3 -vcodec mpeg4 -ab 160k -b 800k -ac 2 -ar 44100 -acodec aac"},
			{"MP4", "-s 352x288 -r 25.0 -aspect 11:9 -vcodec mpeg4 -ab 64k -b 1248k -ac 2 -ar 44100 -acodec aac"},
			{"Ps3", "-s 720x480 -r 29.97 -aspect 3:2 -vcodec libx264 -ab 128k -b 2016k -ac 2 -ar 44100 -acodec aac"},
			{"H264_Low_Quality", "-s 320x240 -r 25.0 -aspect 4:3 -vcodec libx264 -ab 64k -b 500k -ac 2 -ar 22050 -acodec aac"},
			{"H264_Medium_Quality", "-s 480x360 -r 25.0 -aspect 4:3 -vcodec libx264 -ab 96k -b 800k -ac 2 -ar 44100 -acodec aac"},
			{"H264_High_Quality", "-s 720x480 -r 25.0 -aspect 4:3 -vcodec libx264 -ab 128k -b 1152k -ac 2 -ar 44100 -acodec aac"},
			{"ThreeG2", "-s 176x144 -r 25.0 -aspect 11:9 -vcodec mpeg4 -ab 48k -b 144k -ac 2 -ar 22050 -acodec aac"},
			{"DVDNTSC", "-s 720x480 -r 29.97 -aspect 3:2 -vcodec mpeg2video -ab 448k -b 5760k -ac 2 -ar 44100 -acodec ac3"},
			{"DVDPAL", "-s 720x576 -r 25.0 -aspect 5:4 -vcodec mpeg2video -ab 448k -b 5760k -ac 2 -ar 44100 -acodec ac3"},
			// WMA opens the WMV page, which has no default aspect.
			{"WMA", "-s 320x176 -r 25.0 -vcodec wmv2 -ab 80k -b 768k -ac 2 -ar 44100 -acodec wmav2"},
			{"FLV", "-s 320x240 -r 25.0 -aspect 4:3 -vcodec flv -ab 64k -b 288k -ac 1 -ar 22050 -acodec aac"},
			{"Audio_only", "-vn -acodec pcm_s16le -ar 44100 -ac 2"},
		};
		// A format added to the enum without a row fails this count check.
		assertEquals(FileFormat.values().length, expected.length);
		for (String[] format : expected) {
			choose(FileFormat.valueOf(format[0]));
			assertEquals(format[0], "-strict experimental " + format[1], convert());
		}
	}

	/**
	 * Every position of the spinners whose labels name their values sends the value shown, and
	 * position 0 leaves the flag out, on every page.
	 */
	@Test
	public void eachSpinnerPositionSendsTheValueItsLabelShows() {
		// Each pair is a spinner id and the flag it sends; the channel spinner is left out, since
		// its labels, such as Stereo, are not the value sent.
		Object[][] spinners = {
			{R.id.video_size, "-s"}, {R.id.video_aspect, "-aspect"}, {R.id.video_kbps, "-b"},
			{R.id.video_fps, "-r"}, {R.id.audio_SampleRateSpinner, "-ar"},
		};
		for (FileFormat format : FileFormat.values()) {
			choose(format);
			for (Object[] s : spinners) {
				Spinner spinner = spinner((Integer) s[0]);
				// A spinner that a page hides or never fills is skipped; the PCM page never gives
				// the video spinners an adapter, so their count is 0.
				if (spinner.getVisibility() != View.VISIBLE || spinner.getCount() == 0) {
					continue;
				}
				String flag = (String) s[1];
				for (int p = 0; p < spinner.getCount(); p++) {
					spinner.setSelection(p);
					List<String> cmd = Arrays.asList(convert().split(" "));
					String where = format + " " + flag + " position " + p;
					if (p == 0) {
						assertFalse(where, cmd.contains(flag));
						continue;
					}
					String label = spinner.getItemAtPosition(p).toString();
					String value = cmd.get(cmd.indexOf(flag) + 1);
					// Frame rates are compared as numbers, so a label and a value written
					// differently, such as 25 and 25.0, still match.
					if (flag.equals("-r")) {
						assertEquals(where, Double.parseDouble(label), Double.parseDouble(value), 0);
					} else {
						// Sample-rate labels carry a unit, so 44100 Hz must send 44100.
						assertEquals(where, label.replace(" Hz", ""), value);
					}
				}
			}
		}
	}

	/**
	 * On every page, an unchecked box hides its field group and leaves that group's options out
	 * of the command line.
	 */
	@Test
	public void checkboxesHideAndShowTheirFieldGroups() {
		for (FileFormat format : FileFormat.values()) {
			choose(format);
			CheckBox videochk = (CheckBox) view(R.id.videochk);
			CheckBox audiochk = (CheckBox) view(R.id.audiochk);
			// Every page starts with audio checked, and video is checked exactly when its box is
			// enabled; the PCM page unchecks and disables that box.
			assertTrue(audiochk.isChecked() && videochk.isChecked() == videochk.isEnabled());
			String defaults = convert();

			if (videochk.isEnabled()) {
				videochk.performClick();
				assertEquals(View.GONE, view(R.id.videofield).getVisibility());
				assertEquals(View.VISIBLE, view(R.id.audiofield).getVisibility());
				List<String> cmd = Arrays.asList(convert().split(" "));
				for (String flag : new String[] {"-s", "-r", "-aspect", "-vcodec", "-b"}) {
					assertFalse(format + " " + flag, cmd.contains(flag));
				}
				assertTrue(format.toString(), cmd.contains("-ar"));
			}
			audiochk.performClick();
			assertEquals(View.GONE, view(R.id.audiofield).getVisibility());
			// With both groups off, video pages send only the prefix, while the PCM page still
			// sends its fixed codec arguments.
			assertEquals(format.toString(), videochk.isEnabled() ? "-strict experimental"
					: "-strict experimental -vn -acodec pcm_s16le", convert());

			audiochk.performClick();
			if (videochk.isEnabled()) {
				videochk.performClick();
				assertEquals(View.VISIBLE, view(R.id.videofield).getVisibility());
			}
			assertEquals(View.VISIBLE, view(R.id.audiofield).getVisibility());
			// Checking the boxes again brings back the first command line, which shows that
			// unchecking hid the fields without changing their positions.
			assertEquals(format.toString(), defaults, convert());
		}
	}

	/**
	 * A page started without arguments takes the positions held in its class's static state.
	 */
	@Test
	public void aPageWithoutArgumentsReadsItsStaticState() {
		Bundle state = new Bundle();
		state.putInt("sizeSpinnerPosition", 2);
		state.putInt("channelsSpinnerPosition", 1);
		// The field is static and outlives this test, so the finally block resets it.
		ASF_OptionsFragment.state = state;
		try {
			// Switching away and back makes a new Asf page; the activity holds no saved state
			// here, so the page gets no arguments and reads the static bundle. Only the two flags
			// whose positions the bundle names appear in the line.
			choose(FileFormat.FLV);
			choose(FileFormat.Asf);
			assertEquals("-strict experimental -s 176x144 -ac 1", convert());
		} finally {
			ASF_OptionsFragment.state = null;
		}
	}

	@Test
	public void selectionsSurviveRecreation() {
		choose(FileFormat.DVDPAL);
		// Size position 0 drops -s, and codec position 3 sends mp2 in place of the default ac3.
		spinner(R.id.video_size).setSelection(0);
		spinner(R.id.audio_codec).setSelection(3);
		String before = convert();
		assertEquals("-strict experimental -r 25.0 -aspect 5:4 -vcodec mpeg2video -ab 448k -b 5760k"
				+ " -ac 2 -ar 44100 -acodec mp2", before);

		// Re-creation saves the page's positions in onSaveInstanceState; the spinner restores
		// DVDPAL, and the listener hands the saved bundle to the new page.
		controller.recreate();
		idle();

		assertEquals(FileFormat.DVDPAL, spinner(R.id.format).getSelectedItem());
		assertTrue(controller.get().getFragmentManager().findFragmentById(R.id.options)
				instanceof DVD_PAL_OptionsFragment);
		assertEquals(before, convert());
	}

	@Test
	public void aNewlyChosenFormatStartsFromItsDefaults() {
		String defaults = convert();
		// The change is made on the Asf page that is about to be dropped, and the new Asf page
		// starts from its defaults instead.
		spinner(R.id.video_size).setSelection(0);
		choose(FileFormat.FLV);
		choose(FileFormat.Asf);
		assertEquals(defaults, convert());
	}

	@Test
	public void audioOnlyGivesPcmWavArguments() {
		choose(FileFormat.Audio_only);
		assertEquals(View.GONE, view(R.id.videofield).getVisibility());
		assertEquals(View.GONE, view(R.id.audio_codec).getVisibility());
		assertEquals(View.GONE, view(R.id.audio_bitrate).getVisibility());

		// Position 8 maps to sampleRates[7] = 48000, and channel position 0 leaves -ac out.
		spinner(R.id.audio_SampleRateSpinner).setSelection(8);
		spinner(R.id.audio_ChannelsSpinner).setSelection(0);
		assertEquals("-strict experimental -vn -acodec pcm_s16le -ar 48000", convert());
	}
}
