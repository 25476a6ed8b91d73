/*
 * Shows a form of audio and video encoding settings, turns the chosen values into encoder
 * command-line flags, and saves and restores the chosen spinner positions. onStart binds each
 * spinner to a string-array resource and selects a default label. It then applies saved positions,
 * taken from the fragment arguments or else from the static state bundle, and wires the two
 * checkboxes. getArgs maps each spinner position p above 0 to entry p-1 of a matching static
 * array, and emits a flag only when its group's checkbox is checked. saveState writes the same
 * keys that onStart reads back.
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

public class IPOD_OptionsFragment extends FormatOptionsFragment {
    private static final String TAG = null;
    private ViewGroup mVideoFields, mAudioFields;
    /**
     * Read by onStart only when getArguments() returns null; being static, it is shared by every
     * instance of this class.
     */
    public static Bundle state = null;
    /**
     * Values passed after -s. Entry i matches position i+1 of the video_size_ipod resource,
     * because position 0 emits nothing, so the order here must follow that resource after its
     * first item. For example, position 3 gives size[2] = "320x240".
     */
    private static String[] size = {"240x176", "320x176", "320x240", "368x208", "384x160",
        "400x192", "416x176", "480x272", "480x320", "640x480", "720x406", "1280x720"};
    /**
     * Values passed after -r through Double.toString, so 25.000 is emitted as "25.0" and 5.994 as
     * "5.994". The order must follow the video_fps resource after its first item.
     */
    private static double[] fps = { 5.994, 6.250, 7.500, 10.000, 11.988, 12.500, 14.985,
        15.000, 23.976, 24.000, 25.000, 29.970, 30.000, 50.000, 59.940, 60.000 };
    /**
     * Values passed after -b, indexed by video_kbps position minus one.
     */
    private static String[] kbps = {"144k", "288k", "450k", "500k", "650k", "750k", "765k",
        "768k", "800k", "1152k", "1248k", "2016k", "2496k", "2500k", "4000k", "4500k", "5760k"};
    /**
     * Values passed after -vcodec, indexed by video_codec position minus one; position 1 gives
     * "mpeg4".
     */
    private static String[] codec = {"mpeg4", "libx264"};
    /**
     * Values passed after -aspect, indexed by video_aspect position minus one; position 3 gives
     * "4:3".
     */
    private static String[] aspect = {"1:1", "3:2", "4:3", "5:4", "11:9", "12:5", "16:9"};
    /**
     * Values passed after -ar as decimal text, so 44100 becomes "44100".
     */
    private static int[] sampleRates = {11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};
    /**
     * Values passed after -ac; position 1 gives 1 and position 2 gives 2.
     */
    private static int[] channels = {1,2};
    /**
     * Values passed after -ab, indexed by audio_bitrate position minus one.
     */
    private static String[] bitrate = {"32k", "48k", "56k", "64k", "80k", "96k", "112k", 
        "128k", "160k", "192k", "224k", "256k", "448k"};
    /**
     * Holds one value, so in the audio codec resource only position 1 maps to a flag value;
     * position 2 or higher would index past the end of this array.
     */
    private static String[] audiocodec = {"aac"};
    /**
     * These views are bound in onStart, and getArgs and saveState read them, so those two methods
     * need onStart to have run first.
     */
    private Spinner video_size, audio_SampleRateSpinner, video_fps;
    private Spinner audio_ChannelsSpinner, audio_bitrate, video_aspect;
    private Spinner video_kbps, video_codec, audio_codec;
    private CheckBox audiochk, videochk;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_options, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Arguments passed to the fragment take priority over the shared static bundle.
        Bundle state = this.getArguments();
        if (state == null) {
            state = IPOD_OptionsFragment.state;
        }
        
        // The views are looked up in onStart, after onCreateView has returned, so getView() gives
        // the inflated layout here.
        audio_SampleRateSpinner = (Spinner)getView().findViewById(R.id.audio_SampleRateSpinner);
        ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(
        getActivity(), R.array.audio_sample_rates,
        android.R.layout.simple_spinner_item);
        sampleRateArrayAdapter.setDropDownViewResource(
        android.R.layout.simple_spinner_dropdown_item);
        audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
        // getPosition matches this label by equality against the resource entries, so the text
        // must match the resource item exactly.
        String audio_sample_Value = "44100 Hz";
        if (!audio_sample_Value.equals(null))
        {
            int spinnerPosition = sampleRateArrayAdapter.getPosition(audio_sample_Value);
            audio_SampleRateSpinner.setSelection(spinnerPosition);
        }
        
        audio_ChannelsSpinner = (Spinner)getView().findViewById(R.id.audio_ChannelsSpinner);
        ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.audio_channels,
                android.R.layout.simple_spinner_item);
        channelsArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
        String audio_channel_Value = "Stereo";
        if (!audio_channel_Value.equals(null))
        {
            int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value);
            audio_ChannelsSpinner.setSelection(spinnerPosition);
        }
         
        audio_bitrate = (Spinner)getView().findViewById(R.id.audio_bitrate);
        ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.audio_bitrate,
                android.R.layout.simple_spinner_item);
        bitratesArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        audio_bitrate.setAdapter(bitratesArrayAdapter);
        // Selected by label like the others, so "64 bit" has to equal an item of the audio_bitrate
        // resource.
        String audio_bitrate_Value = "64 bit";
        if (!audio_bitrate_Value.equals(null))
        {
            int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value);
            audio_bitrate.setSelection(spinnerPosition);
        }
        
        audio_codec  =(Spinner)getView().findViewById(R.id.audio_codec);
        ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(
        getActivity(), R.array.audio_codec_mp4,
        android.R.layout.simple_spinner_item);
        audiocodecArrayAdapter.setDropDownViewResource(
        android.R.layout.simple_spinner_dropdown_item);
        audio_codec.setAdapter(audiocodecArrayAdapter);
        String audio_codec_Value = "AAC";
        if (!audio_codec_Value.equals(null))
        {
            int spinnerPosition =  audiocodecArrayAdapter.getPosition(audio_codec_Value);
            audio_codec.setSelection(spinnerPosition);
        } 
        
        
        // The codec list comes from the video_codec_3g2 resource, and its positions index the
        // codec array in getArgs.
        video_codec = (Spinner)getView().findViewById(R.id.video_codec);
        ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(
        getActivity(), R.array.video_codec_3g2,
        android.R.layout.simple_spinner_item);
        codecArrayAdapter.setDropDownViewResource(
        android.R.layout.simple_spinner_dropdown_item);
        video_codec.setAdapter(codecArrayAdapter);
        String videocodecValue = "MPEG-4";
        if (!videocodecValue.equals(null))
        {
            int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
            video_codec.setSelection(spinnerPosition);
        }

        video_fps = (Spinner)getView().findViewById(R.id.video_fps);
        ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(
        getActivity(), R.array.video_fps,
        android.R.layout.simple_spinner_item);
        fpsArrayAdapter.setDropDownViewResource(
        android.R.layout.simple_spinner_dropdown_item);
        video_fps.setAdapter(fpsArrayAdapter);
        // Matched as the text "25", not as a number, against the video_fps resource entries.
        String videofpsValue = "25";
        if (!videofpsValue.equals(null))
        {
            int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
            video_fps.setSelection(spinnerPosition);
        }
        
        video_kbps = (Spinner)getView().findViewById(R.id.video_kbps);
        ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(
        getActivity(), R.array.video_kbps,
        android.R.layout.simple_spinner_item);
        kbpsArrayAdapter.setDropDownViewResource(
        android.R.layout.simple_spinner_dropdown_item);
        video_kbps.setAdapter(kbpsArrayAdapter);
        String videokbsValue = "765k";
        if (!videokbsValue.equals(null))
        {
            int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
            video_kbps.setSelection(spinnerPosition);
        }
        
        // The sizes come from the video_size_ipod resource, whose order after its first item must
        // match the size array.
        video_size = (Spinner)getView().findViewById(R.id.video_size);
        ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(
        getActivity(), R.array.video_size_ipod,
        android.R.layout.simple_spinner_item);
        sizeArrayAdapter.setDropDownViewResource(
        android.R.layout.simple_spinner_dropdown_item);
        video_size.setAdapter(sizeArrayAdapter);
        String videosizeValue = "320x240";
        if (!videosizeValue.equals(null))
        {
            int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
            video_size.setSelection(spinnerPosition);
        }
        
        video_aspect = (Spinner)this.getView().findViewById(R.id.video_aspect);
        ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter.createFromResource(
        getActivity(), R.array.video_aspect,
        android.R.layout.simple_spinner_item);
        aspectArrayAdapter.setDropDownViewResource(
        android.R.layout.simple_spinner_dropdown_item);
        video_aspect.setAdapter(aspectArrayAdapter);
        String aspectValue = "4:3";
        if (!aspectValue.equals(null))
        {
            int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
            video_aspect.setSelection(spinnerPosition);
        }
        
        // Saved positions override the defaults chosen above. Bundle.getInt returns 0 for a
        // missing key, which selects the first item; getArgs treats that item as "emit no flag".
        if (state != null) {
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
        // The checkboxes and field groups must be bound before initCheckBoxes runs, because its
        // listeners use them.
        audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
        videochk = (CheckBox) getView().findViewById(R.id.videochk);
        mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
        mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);

        initCheckBoxes();
    }
    
    /**
     * Each checkbox shows or hides its own field group. getArgs leaves the options of a
     * hidden group out.
     */
    private void initCheckBoxes() {
        // Hiding uses GONE, so the hidden group also gives up its layout space.
        audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAudioFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mVideoFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The listeners are set first so that these calls can show the groups. CompoundButton
        // calls the listener only when the state changes, so a box that is already checked leaves
        // its group's visibility as the layout set it.
        audiochk.setChecked(true);
        videochk.setChecked(true);
    }
    
    
    /**
     * Empty: restoring is done in onStart from the arguments or the static bundle.
     */
    @Override
    public void setSelfRestore() {
    }
    
    @Override
    public void getArgs(List<String> cmd) {
        // Added first on every call, whether or not either checkbox is checked.
        cmd.add("-strict");
        cmd.add("experimental");
        // Each block below follows the same rule. Position 0 adds nothing, a position p adds the
        // flag and array entry p-1, and an unchecked group skips its flags. For example, size
        // position 3 with video checked appends "-s", "320x240".
        int sizeSpinnerPosition = video_size.getSelectedItemPosition();
        if (sizeSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-s");
            cmd.add(size[sizeSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
        }
        int fpsSpinnerPosition = video_fps.getSelectedItemPosition();
        if  (fpsSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-r");
            // A fractional rate keeps its decimals, so position 9 gives "23.976".
            cmd.add(Double.toString(fps[fpsSpinnerPosition - 1]));
            Log.i(TAG, "myvideofilename: " + fps[fpsSpinnerPosition - 1]);
        }
        int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();
        if  (aspectSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-aspect");
            cmd.add(aspect[aspectSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + aspect[aspectSpinnerPosition - 1]);
        }
        int codecSpinnerPosition = video_codec.getSelectedItemPosition();
        if  (codecSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-vcodec");
            cmd.add(codec[codecSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + codec[codecSpinnerPosition - 1]);
        }
        // Flags are appended in this fixed order, audio bitrate coming between the video codec and
        // the video bitrate, with no regard to where the spinners sit on screen.
        int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
        if  (bitrateSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ab");
            cmd.add(bitrate[bitrateSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);
        }
        // The chosen video bitrate goes after -b; position 7 gives "765k".
        int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
        if  (kbpsSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-b");
            cmd.add(kbps[kbpsSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition - 1]);
        }
        // Position 2 of the channels spinner appends "-ac", "2".
        int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
        if  (channelsSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ac");
            cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));
            Log.i(TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition - 1]));
        }
        // For example, position 7 gives sampleRates[6], so the flags "-ar", "44100" are appended.
        int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
        if  (sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ar");
            cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
            Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
        }
        // Any position above 1 reaches past the single entry of audiocodec.
        int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();
        if  (audiocodecSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-acodec");
            cmd.add(audiocodec[audiocodecSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition - 1]);
        }
     }

    @Override
    public void saveState(Bundle state) {
        state.putInt("channelsSpinnerPosition", audio_ChannelsSpinner.getSelectedItemPosition());
        state.putInt("sampleRateSpinnerPosition", audio_SampleRateSpinner.getSelectedItemPosition());
        state.putInt("bitrateSpinnerPosition", audio_bitrate.getSelectedItemPosition());
        state.putInt("audiocodecSpinnerPosition", audio_codec.getSelectedItemPosition());
        state.putInt("codecSpinnerPosition", video_codec.getSelectedItemPosition());
        state.putInt("sizeSpinnerPosition", video_size.getSelectedItemPosition());
        state.putInt("aspectSpinnerPosition", video_aspect.getSelectedItemPosition());
        state.putInt("fpsSpinnerPosition", video_fps.getSelectedItemPosition());
        state.putInt("kbpsSpinnerPosition", video_kbps.getSelectedItemPosition());
    }
}
