/*
 * Builds the option form for a WMV conversion and turns the user's choices into command-line
 * arguments. onStart fills nine spinners from string-array resources and selects default entries
 * by their display text. It then replaces those defaults with saved positions, taken from the
 * fragment arguments or else from the static state Bundle, and wires two checkboxes that show or
 * hide the audio and video field groups. getArgs reads each spinner position and looks up the
 * matching value in a parallel static array, adding a flag for it only when the matching checkbox
 * is ticked. saveState writes the nine positions under the keys onStart reads, so such a Bundle
 * brings back the same selections.
 */
package com.tordavan.fragements;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.bravelor.converter.R;

import java.util.List;

/**
 * Supplies the format-specific hooks of FormatOptionsFragment: building arguments, saving spinner
 * state and self-restore.
 */
public class WMV_OptionsFragment extends FormatOptionsFragment {

	private static final String TAG = null;
	/**
	 * Indexed by video_size spinner position minus one; for example, position 3 yields size[2],
	 * "320x176", which is passed after -s.
	 */
	private static String[] size = new String[] { "128x96", "176x144", "240x176", "320x176", "320x240", "352x240", "352x288", "368x208",
		"384x288", "416x176", "480x272", "480x320", "480x360", "560x304", "608x336", "624x352", "640x358", "640x384", "640x480",
		"704x480", "704x576", "720x406", "720x432", "720x480", "720x576", "768x576", "960x528", "960x720", "1280x720", "1920x1080" };
	
	/**
	 * Turned into text with Double.toString, so whole numbers gain a fraction: position 11 gives
	 * fps[10] = 25, emitted as "25.0" after -r.
	 */
	private static double[] fps = new double[]{5.994,6.25,7.5, 10, 11.988, 12.5, 14.985, 15, 23.976, 24, 25, 29.97, 30, 50, 59.94, 60};
	/**
	 * Passed unchanged after -b; position 8 gives kbps[7], "768k".
	 */
	private static String[] kbps = new String[]{"144k","288k","450k","500k","650k","750k","765k", "768k","800k", "1152k","1248k","2016k","2496k","2500k", "4000k","4500k","5760k"};
	/**
	 * Position 3 of video_codec gives codec[2], "wmv2", passed after -vcodec.
	 */
	private static String[] codec = new String[] { "msmpeg4", "msmpeg4v2", "wmv2" };
	/**
	 * Ratio text passed unchanged after -aspect.
	 */
	private static String[] aspect = new String[] { "1:1", "3:2", "4:3", "5:4", "11:9", "12:5", "16:9" };
	
	/**
	 * Converted with Integer.toString after -ar; position 7 gives sampleRates[6] = 44100.
	 */
	private static int[] sampleRates = new int[]{11025, 12000, 16000, 22050,24000,32000,44100, 48000};
	/**
	 * Position 1 gives 1 and position 2 gives 2, passed after -ac.
	 */
	private static int[] channels = new int[]{1, 2};
	private static String[] bitrate = new String[] { "32k", "48k", "56k", "64k", "80k", "96k",
		"112k", "128k", "160k", "192k","224k", "256k", "448k" };
	/**
	 * Holds a single entry, so the audio_codec spinner maps only position 1 to a value here.
	 */
	private static String[] audiocodec = new String[] { "wmav2" };

	private Spinner video_size;
	private Spinner video_fps;
	private Spinner video_aspect;
	private Spinner video_codec;
	private Spinner video_kbps;
	private Spinner audio_bitrate;
	private Spinner audio_ChannelsSpinner;
	private Spinner audio_SampleRateSpinner;
	private Spinner audio_codec;
	/**
	 * Shown or hidden by audiochk's listener; mVideoFields is handled the same way by videochk.
	 */
	private ViewGroup mAudioFields;
	private ViewGroup mVideoFields;
	private CheckBox audiochk;
	private CheckBox videochk;

	/**
	 * Static, so every instance of this fragment shares it; onStart reads it only when
	 * getArguments() returns null.
	 */
	public static Bundle state = null;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_options, container, false);
	}

	@Override
	public void onStart() {
		// Setup runs here rather than in onCreateView because every lookup below goes through
		// getView(), which only returns the view after onCreateView has returned.
		super.onStart();
		
		// The local variable shadows the static field, so this.state is needed to reach the shared
		// Bundle; the arguments take priority.
		Bundle state = this.getArguments();
		if(state==null)
			state = this.state;
		
		
		      
	      
	        
	        // Each spinner below follows the same steps: find it, attach an adapter built from a
	        // resource array, then select a default entry by matching its display text.
	        audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);

			
			ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_sample_rates,
		        android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			sampleRateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);

			
			String audio_sample_Value ="44100 Hz";
			if(!audio_sample_Value.equals(null)){
			   // getPosition searches the adapter's items for text equal to the default and
			   // returns that item's index, which becomes the selection.
			   int spinnerPosition = sampleRateArrayAdapter.getPosition(audio_sample_Value);
			   audio_SampleRateSpinner.setSelection(spinnerPosition);
			}
			
			audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
			
			ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_channels,
		        android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			channelsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);

			String audio_channel_Value ="Stereo";
			if(!audio_channel_Value.equals(null)){
			   int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value);
			   audio_ChannelsSpinner.setSelection(spinnerPosition);
			}
			
			audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
			
			ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_bitrate,
		        android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			bitratesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			audio_bitrate.setAdapter(bitratesArrayAdapter);

			String audio_bitrate_Value ="80 bit";
			if(!audio_bitrate_Value.equals(null)){
			   int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value);
			   audio_bitrate.setSelection(spinnerPosition);
			}
			
			audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
			
			ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_codec_wmv,
		        android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			audiocodecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			audio_codec.setAdapter(audiocodecArrayAdapter);

			
			String audio_codec_Value ="WMAV2";
			if(!audio_codec_Value.equals(null)){
			   int spinnerPosition = audiocodecArrayAdapter.getPosition(audio_codec_Value);
			   audio_codec.setSelection(spinnerPosition);
			}

			video_codec = (Spinner) getView().findViewById(R.id.video_codec);
			ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(
					getActivity(), R.array.video_codec_wmv,
					android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			codecArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			video_codec.setAdapter(codecArrayAdapter);

			String videocodecValue ="WMV2";
			if(!videocodecValue.equals(null)){
			   int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
			   video_codec.setSelection(spinnerPosition);
			}
			video_fps = (Spinner) getView().findViewById(R.id.video_fps);
			ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(
					getActivity(), R.array.video_fps,
					android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			fpsArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			video_fps.setAdapter(fpsArrayAdapter);

			// Matched as text against the resource entries, not against the numeric fps array used
			// by getArgs.
			String videofpsValue ="25";
			if(!videofpsValue.equals(null)){
			   int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
			   video_fps.setSelection(spinnerPosition);
			}

			
			 video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
			ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(
					getActivity(), R.array.video_kbps,
					android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			kbpsArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			video_kbps.setAdapter(kbpsArrayAdapter);

			String videokbsValue ="768k";
			if(!videokbsValue.equals(null)){
			   int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
			   video_kbps.setSelection(spinnerPosition);
			}
						
			video_size = (Spinner) getView().findViewById(R.id.video_size);
			ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(
					getActivity(), R.array.video_size_asf,
					android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			sizeArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			video_size.setAdapter(sizeArrayAdapter);

			String videosizeValue ="320x176";
			if(!videosizeValue.equals(null)){
			   int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
			   video_size.setSelection(spinnerPosition);
			}		
					
			// No default is chosen for aspect, so it keeps the spinner's first position unless a
			// saved state sets another; at position 0 getArgs adds no -aspect flag.
			video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
			ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter
					.createFromResource(getActivity(), R.array.video_aspect,
							android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			aspectArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			video_aspect.setAdapter(aspectArrayAdapter);
	
			
			// Runs after the defaults so that saved positions override them; Bundle.getInt returns
			// 0 for a missing key, which selects position 0 and so adds no flag.
			if(state!=null){
				
				video_codec.setSelection(state.getInt("codecSpinnerPosition"));			
				video_size.setSelection(state.getInt("sizeSpinnerPosition"));						
				video_aspect.setSelection(state.getInt("aspectSpinnerPosition"));						
				video_fps.setSelection(state.getInt("fpsSpinnerPosition"));						
				video_kbps.setSelection(state.getInt("kbpsSpinnerPosition"));
				
				audio_SampleRateSpinner.setSelection(state.getInt("sampleRateSpinnerPosition"));	
				audio_ChannelsSpinner.setSelection(state.getInt("channelsSpinnerPosition"));						
				audio_bitrate.setSelection(state.getInt("bitrateSpinnerPosition"));						
				audio_codec.setSelection(state.getInt("audiocodecSpinnerPosition"));
			
			}
					

		
			audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
			videochk=(CheckBox) getView().findViewById(R.id.videochk);
			
			mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
			mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);	
			
			
			// Must come after audiochk, videochk and both field groups are assigned, because the
			// listeners and setChecked use them.
			initCheckBoxes();
		

	}
	
	/**
	 * Links each checkbox to its field group: ticked shows the group, unticked sets GONE so the
	 * group takes no layout space; both boxes are then ticked.
	 */
	private void initCheckBoxes() {
		audiochk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						mAudioFields.setVisibility(isChecked ? View.VISIBLE
								: View.GONE);
					}
				});

		videochk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						mVideoFields.setVisibility(isChecked ? View.VISIBLE
								: View.GONE);
					}
				});
		
			// Listeners are attached before these calls so that a change from unticked to ticked
			// fires them and shows the groups; since this runs on every onStart, both sections
			// start enabled again each time.
			audiochk.setChecked(true);
			videochk.setChecked(true);
	}

	/**
	 * Needs onStart to have run, since it reads the spinners and checkboxes found there; it
	 * appends flag and value pairs to cmd in the order of the checks below, with audio and video
	 * flags interleaved.
	 */
	@Override
	public void getArgs(List<String> cmd) {
		// Added every time, even when both checkboxes are unticked.
		cmd.add("-strict");
		cmd.add("experimental");
		// Position 0 of a spinner adds no option; other positions map to the arrays offset by one
		
			int sizeSpinnerPosition = video_size.getSelectedItemPosition();
			// Both conditions are needed: a nonzero position and a ticked video box; unticking
			// video drops the -s, -r, -aspect, -vcodec and -b flags while keeping their spinner
			// positions.
			if (sizeSpinnerPosition != 0 && videochk.isChecked()) {
				cmd.add("-s");
				cmd.add(size[sizeSpinnerPosition-1]);
				Log.i(TAG, "myvideofilename: "+ size[sizeSpinnerPosition-1]);
			}
			
			int fpsSpinnerPosition = video_fps.getSelectedItemPosition();		
			if (fpsSpinnerPosition != 0 && videochk.isChecked()) {
				cmd.add("-r");
				// For example, position 9 gives fps[8] = 23.976, added as "-r" then "23.976".
				cmd.add(Double.toString(fps[fpsSpinnerPosition-1]));
				Log.i(TAG, "myvideofilename: "+ fps[fpsSpinnerPosition-1]);
			}
			int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();
		
			if (aspectSpinnerPosition != 0 && videochk.isChecked()) {
				cmd.add("-aspect");
				cmd.add(aspect[aspectSpinnerPosition-1]);
				Log.i(TAG, "myvideofilename: "+aspect[aspectSpinnerPosition-1]);
			}
			int codecSpinnerPosition = video_codec.getSelectedItemPosition();
		
			if (codecSpinnerPosition != 0 && videochk.isChecked()) {
				cmd.add("-vcodec");
				cmd.add(codec[codecSpinnerPosition-1]);
				Log.i(TAG, "myvideofilename: "+codec[codecSpinnerPosition-1]);
			}
			// An audio flag placed among the video checks, so -ab comes before -b in the built
			// list.
			int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
		
			if (bitrateSpinnerPosition != 0 && audiochk.isChecked()) {
				cmd.add("-ab");
				cmd.add(bitrate[bitrateSpinnerPosition-1]);
				Log.i(TAG, "myvideofilename: "+bitrate[bitrateSpinnerPosition-1]);
			}
			int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
			if (kbpsSpinnerPosition != 0 && videochk.isChecked()) {
				cmd.add("-b");
				cmd.add(kbps[kbpsSpinnerPosition-1]);
				Log.i(TAG, "myvideofilename: "+kbps[kbpsSpinnerPosition-1]);
			}
			
			int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
			if (channelsSpinnerPosition != 0 && audiochk.isChecked()) {
				cmd.add("-ac");
				// For example, position 2 adds "-ac" then "2".
				cmd.add(Integer.toString(channels[channelsSpinnerPosition-1]));
				Log.i(TAG, "myvideofilename: "+Integer.toString(channels[channelsSpinnerPosition-1]));
			}			
			int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
			// For example, position 7 adds "-ar" then "44100" when audio is ticked.
			if (sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
				cmd.add("-ar");
				cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition-1]));
				Log.i(TAG, "myvideofilename: "+Integer.toString(sampleRates[sampleRateSpinnerPosition-1]));
			}
			
			int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();
			
			// With the single-entry array, position 1 adds "-acodec" then "wmav2".
			if (audiocodecSpinnerPosition != 0 && audiochk.isChecked()) {
				cmd.add("-acodec");
				cmd.add(audiocodec[audiocodecSpinnerPosition-1]);
				Log.i(TAG, "myvideofilename: "+ audiocodec[audiocodecSpinnerPosition-1]);
			}
			
			

	}

	/**
	 * Does nothing; restoring happens in onStart from the arguments or the static state.
	 */
	@Override
	public void setSelfRestore() {
		
	}
	/**
	 * The caller supplies the Bundle; the keys written here are the ones onStart reads back, and
	 * the spinners must already exist, so this is only valid after onStart has run.
	 */
	@Override
	public void saveState(Bundle state) {
		//save spinners state
		state.putInt("channelsSpinnerPosition", audio_ChannelsSpinner.getSelectedItemPosition());
		state.putInt("sampleRateSpinnerPosition", audio_SampleRateSpinner.getSelectedItemPosition());
		state.putInt("bitrateSpinnerPosition", audio_bitrate.getSelectedItemPosition());
		state.putInt("audiocodecSpinnerPosition", audio_codec.getSelectedItemPosition());
		
		// Video positions are stored raw, including 0, so a restore brings back the "no option"
		// choice as well.
		state.putInt("codecSpinnerPosition", video_codec.getSelectedItemPosition());
		state.putInt("sizeSpinnerPosition", video_size.getSelectedItemPosition());
		state.putInt("aspectSpinnerPosition", video_aspect.getSelectedItemPosition());
		state.putInt("fpsSpinnerPosition", video_fps.getSelectedItemPosition());
		state.putInt("kbpsSpinnerPosition", video_kbps.getSelectedItemPosition());
		
	
	}



}
