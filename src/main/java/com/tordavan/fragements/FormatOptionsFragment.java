package com.tordavan.fragements;

import android.app.Fragment;
import android.os.Bundle;

import com.tordavan.activity.MainActivity;

import java.util.List;

/**
 * Base class for per-format option pages. Each subclass adds its own command-line flags and saves
 * its spinner positions into a Bundle.
 */
public abstract class FormatOptionsFragment extends Fragment {

	/**
	 * Creates the options fragment for the given format
	 * 
	 * @param fileFormat
	 *            Target format
	 * @param state
	 *            Saved state or null
	 * @return The fragment, with the state set as its arguments
	 */
	public static FormatOptionsFragment newInstance(MainActivity.FileFormat fileFormat,
			Bundle state) {

		// Adding a FileFormat value without a case here leaves f null, and setArguments then
		// throws a NullPointerException.
		FormatOptionsFragment f = null;

		switch (fileFormat) {

		case Asf:
			f = new ASF_OptionsFragment();
			break;
		case Mpeg1:
			f = new MPEG1_OptionsFragment();
			break;
		case Mpeg2:
			f = new MPEG2_OptionsFragment();
			break;
		case AVI:
			f = new AVI_OptionsFragment();
			break;
		case iPod:
			f = new IPOD_OptionsFragment();
			break;
		case iPad:
			f = new IPAD_OptionsFragment();
			break;
		case MP4_Low_Quality:
			f = new MP4_Low_Quality_OptionsFragment();
			break;
		case MP4_Medium_Quality:
			f = new MP4_Medium_Quality_OptionsFragment();
			break;
		case MP4_High_Quality:
			f = new MP4_High_Quality_OptionsFragment();
			break;
		case MP4:
			f = new MP4_OptionsFragment();
			break;
		case Ps3:
			f = new PS3_OptionsFragment();
			break;
		case H264_Low_Quality:
			f = new H264_Low_Quality_OptionsFragment();
			break;
		case H264_Medium_Quality:
			f = new H264_Medium_Quality_OptionsFragment();
			break;
		case H264_High_Quality:
			f = new H264_High_Quality_OptionsFragment();
			break;
		case ThreeG2:
			f = new ThreeG2_OptionsFragment();
			break;
		case DVDNTSC:
			f = new DVD_NTSC_OptionsFragment();
			break;
		case DVDPAL:
			f = new DVD_PAL_OptionsFragment();
			break;
		// The WMA format is handled by the WMV options fragment.
		case WMA:
			f = new WMV_OptionsFragment();
			break;
		case FLV:
			f = new FLV_OptionsFragment();
			break;
		
		case Audio_only:
			f = new PcmWavOptionsFragment();
			break;
		}
		
		// The saved state, or null, becomes the fragment's arguments. The subclasses read it back
		// with getArguments when they start.
		f.setArguments(state);
		return f;

	}

	/**
	 * Adds all relevant options
	 * 
	 * @param cmd
	 *            Command line to append to
	 */
	public abstract void getArgs(List<String> cmd);

	/**
	 * Saves to state bundle
	 * 
	 * @param state
	 *            Bundle to write to
	 */
	public abstract void saveState(Bundle state);

	public abstract void setSelfRestore();
}
