/*
 * Builds the audio and video settings panel for one output format and turns the user's choices
 * into command arguments. onStart binds nine spinners to resource string arrays and selects a
 * fixed default in each. It then overrides those defaults with saved positions taken from the
 * fragment arguments, or from the static state bundle when there are none. getArgs maps each
 * selected position back to a value in one of the static arrays, skipping position 0 and any group
 * whose checkbox is off. saveState writes the positions under the same keys onStart reads, and
 * both getArgs and saveState rely on onStart having found the spinners first.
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

public class H264_Medium_Quality_OptionsFragment extends FormatOptionsFragment {

    private static final String TAG = null;
    /**
     * Assigned in onStart, after which getArgs and saveState read their selected positions.
     */
    private Spinner video_codec, video_size, video_aspect, video_fps, video_kbps, audio_ChannelsSpinner, audio_SampleRateSpinner, audio_bitrate, audio_codec;
    /**
     * Option values for getArgs: spinner position p picks element p-1, because position 0 adds no
     * option. Element order must therefore follow the matching spinner's entries after its first
     * one; for example, size position 1 yields "176x144".
     */
    private static String[] size = {"176x144", "320x240", "360x240", "368x208", "384x160", "480x272", "480x360", "544x448", "560x320", "608x400", "640x360", "640x400", "680x380", "720x320", "720x406", "720x432", "720x480", "720x576", "768x576", "960x528",
            "960x720", "1280x720", "1920x1080"};
    /**
     * Rates are turned into text with Double.toString, so position 11 selects fps[10], which is
     * 25, and it is written as "25.0".
     */
    private static double[] fps = {5.994, 6.25, 7.5, 10, 11.988, 12.5, 14.985, 15, 23.976, 24, 25, 29.97, 30, 50, 59.94, 60};
    private static String[] kbps = {"144k", "288k", "450k", "500k", "650k", "750k", "765k", "768k", "800k", "1152k", "1248k", "2016k", "2496k", "2500k", "4000k", "4500k", "5760k"};
    /**
     * Single entry, so video codec position 1 adds -vcodec libx264.
     */
    private static String[] codec = {"libx264"};
    private static String[] aspect = { "1:1", "3:2", "4:3", "5:4", "11:9", "12:5", "16:9"};

    /**
     * Written with Integer.toString; position 7 selects sampleRates[6], giving the text "44100".
     */
    private static int[] sampleRates = { 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};
    private static int[] channels = {1, 2};
    private static String[] bitrate = { "32k", "48k", "56k", "64k", "80k", "96k", "112k", "128k", "160k", "192k", "224k", "256k", "448k" };
    private static String[] audiocodec = { "aac"};

    /**
     * Fallback source of spinner positions when the fragment has no arguments; being static, it is
     * shared by every instance of this class.
     */
    public static Bundle state = null;

    /**
     * getArgs reads these to decide whether any audio or video options are added at all.
     */
    private CheckBox audiochk, videochk;
    /**
     * Containers whose visibility follows the matching checkbox through the listeners set in
     * initCheckBoxes.
     */
    private ViewGroup mAudioFields, mVideoFields;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // onStart later finds the spinners inside it through getView.
        return inflater.inflate(R.layout.fragment_options, container, false);
    }

    // Set the adapter of the spinner
    @Override
    public void onStart() {
        super.onStart();

        // This local shadows the static field of the same name. The restore block below reads this
        // local, which holds the fragment arguments, or the static field when there are none.
        Bundle state = getArguments();
        if (state == null) {
            state = H264_Medium_Quality_OptionsFragment.state;
        }

        // Each spinner block below follows the same steps: find the view, fill it from a resource
        // string array, then select a default by looking up its label in the adapter. These
        // defaults come before the restore block so that saved positions take precedence.
        audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_sample_rates, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_SampleRateSpinner.setAdapter(adapter1);
        // Defaults are found by label text, so each string must match an entry of the resource
        // array exactly, including case and units.
        String audio_sample_Value = "44100 Hz";
        if (!audio_sample_Value.equals(null))
        {
            int spinnerPosition = adapter1.getPosition(audio_sample_Value);
            audio_SampleRateSpinner.setSelection(spinnerPosition);
        }

        audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_channels, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_ChannelsSpinner.setAdapter(adapter2);
        String audio_channel_Value = "Stereo";
        if (!audio_channel_Value.equals(null))
        {
            int spinnerPosition = adapter2.getPosition(audio_channel_Value);
            audio_ChannelsSpinner.setSelection(spinnerPosition);
        }

        audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_bitrate, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_bitrate.setAdapter(adapter3);
        String audio_bitrate_Value = "96 bit";
        if (!audio_bitrate_Value.equals(null))
        {
            int spinnerPosition = adapter3.getPosition(audio_bitrate_Value);
            audio_bitrate.setSelection(spinnerPosition);
        }

        audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_codec_mp4, android.R.layout.simple_spinner_item);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_codec.setAdapter(adapter4);
        String audio_codec_Value = "AAC";
        if (!audio_codec_Value.equals(null))
        {
            int spinnerPosition = adapter4.getPosition(audio_codec_Value);
            audio_codec.setSelection(spinnerPosition);
        }

        video_codec = (Spinner) getView().findViewById(R.id.video_codec);
        ArrayAdapter<CharSequence> adapter5 = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_codec_h264, android.R.layout.simple_spinner_item);
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_codec.setAdapter(adapter5);
        String videocodecValue = "H.264";
        if (!videocodecValue.equals(null))
        {
            int spinnerPosition = adapter5.getPosition(videocodecValue);
            video_codec.setSelection(spinnerPosition);
        }

        video_fps = (Spinner) getView().findViewById(R.id.video_fps);
        ArrayAdapter<CharSequence> adapter6 = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_fps, android.R.layout.simple_spinner_item);
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_fps.setAdapter(adapter6);
        String videofpsValue = "25";
        if (!videofpsValue.equals(null))
        {
            int spinnerPosition = adapter6.getPosition(videofpsValue);
            video_fps.setSelection(spinnerPosition);
        }

        video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
        ArrayAdapter<CharSequence> adapter7 = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_kbps, android.R.layout.simple_spinner_item);
        adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_kbps.setAdapter(adapter7);
        String videokbsValue = "800k";
        if (!videokbsValue.equals(null))
        {
            int spinnerPosition = adapter7.getPosition(videokbsValue);
            video_kbps.setSelection(spinnerPosition);
        }

        video_size = (Spinner) getView().findViewById(R.id.video_size);
        ArrayAdapter<CharSequence> adapter8 = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_size, android.R.layout.simple_spinner_item);
        adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_size.setAdapter(adapter8);
        String videosizeValue = "480x360";
        if (!videosizeValue.equals(null))
        {
            int spinnerPosition = adapter8.getPosition(videosizeValue);
            video_size.setSelection(spinnerPosition);
        }

        video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
        ArrayAdapter<CharSequence> adapter9 = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_aspect, android.R.layout.simple_spinner_item);
        adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_aspect.setAdapter(adapter9);
        String aspectValue = "4:3";
        if (!aspectValue.equals(null))
        {
            int spinnerPosition = adapter9.getPosition(aspectValue);
            video_aspect.setSelection(spinnerPosition);
        }


        //Restore previous state of spinners.
        if (state != null) {

            // Bundle.getInt returns 0 for a missing key, so a position that was never saved falls
            // back to the first entry, which getArgs treats as no option. The key names must stay
            // identical to those written in saveState.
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

        // The checkboxes and their field groups are looked up after the spinners and must be
        // assigned before initCheckBoxes attaches listeners to them.
        audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
        videochk = (CheckBox) getView().findViewById(R.id.videochk);
        mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
        mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);
        initCheckBoxes();
    }


    /**
     * Ties each checkbox to the visibility of its field group, then checks both boxes. The
     * listeners are set first, so a state change caused by setChecked reaches them. When a box is
     * later unchecked, its group is hidden and getArgs leaves out that group's options.
     */
    private void initCheckBoxes() {

        audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAudioFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });


        videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mVideoFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        audiochk.setChecked(true);
        videochk.setChecked(true);
    }



    // get the argument of the spinners
    @Override
    public void getArgs(List<String> cmd) {

        // These two arguments are always added first, even when nothing else is selected or both
        // checkboxes are off.
        cmd.add("-strict");
        cmd.add("experimental");

        // Each block below adds a flag and a value only when its spinner is past position 0 and
        // its group's checkbox is checked, reading element position minus one of the static array;
        // for example, kbps position 5 adds -b 650k. The resulting order is size, frame rate,
        // aspect, video codec, audio bitrate, video bitrate, channels, sample rate, audio codec.
        int sizeSpinnerPosition = video_size.getSelectedItemPosition();
        if(sizeSpinnerPosition != 0 && videochk.isChecked())
        {
            cmd.add("-s");
            cmd.add(size[sizeSpinnerPosition - 1]);

            Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
        }

        int fpsSpinnerPosition = video_fps.getSelectedItemPosition();
        if(fpsSpinnerPosition != 0 && videochk.isChecked())
        {
            cmd.add("-r");
            // Position 1 adds -r 5.994; whole rates such as 30 keep a trailing ".0" from
            // Double.toString.
            cmd.add(Double.toString(fps[fpsSpinnerPosition - 1]));

            Log.i(TAG, "myvideofilename: " + fps[fpsSpinnerPosition - 1]);
        }

        int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();
        if(aspectSpinnerPosition != 0 && videochk.isChecked())
        {
            cmd.add("-aspect");
            cmd.add(aspect[aspectSpinnerPosition - 1]);

            Log.i(TAG, "myvideofilename: " + aspect[aspectSpinnerPosition - 1]);
        }

        int codecSpinnerPosition = video_codec.getSelectedItemPosition();
        if(codecSpinnerPosition != 0 && videochk.isChecked())
        {
            cmd.add("-vcodec");
            cmd.add(codec[codecSpinnerPosition - 1]);

            Log.i(TAG, "myvideofilename: " + codec[codecSpinnerPosition - 1]);
        }

        // The audio bitrate sits between the video options in the output order but is gated by
        // audiochk rather than videochk.
        int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
        if(bitrateSpinnerPosition != 0 && audiochk.isChecked())
        {
            cmd.add("-ab");
            cmd.add(bitrate[bitrateSpinnerPosition - 1]);

            Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);
        }

        int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
        if(kbpsSpinnerPosition != 0 && videochk.isChecked())
        {
            cmd.add("-b");
            // The video bitrate value is passed as written in kbps, with its k suffix, for example
            // -b 800k at position 9.
            cmd.add(kbps[kbpsSpinnerPosition - 1]);

            Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition - 1]);
        }

        int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
        if(channelsSpinnerPosition != 0 && audiochk.isChecked())
        {
            cmd.add("-ac");
            // Position 2 selects channels[1], adding -ac 2; position 1 adds -ac 1.
            cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));

            Log.i(TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition - 1]));
        }

        int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
        if(sampleRateSpinnerPosition != 0 && audiochk.isChecked())
        {
            cmd.add("-ar");
            // Position 8 selects sampleRates[7], adding -ar 48000.
            cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));

            Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
        }

        int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();
        // audiocodec has one element, so position 1 adds -acodec aac.
        if(audiocodecSpinnerPosition != 0 && audiochk.isChecked())
        {
            cmd.add("-acodec");
            cmd.add(audiocodec[audiocodecSpinnerPosition - 1]);

            Log.i(TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition - 1]);
        }
    }

    /**
     * Left empty, so this class does nothing when asked to restore itself; restoring happens only
     * in onStart.
     */
    @Override
    public void setSelfRestore() {
    }

    /**
     * Stores the selected index of all nine spinners under the keys that the restore block in
     * onStart reads, so the spinners must already have been set up by onStart. Positions are saved
     * whatever the checkbox states are, and the checkbox states themselves are not stored.
     */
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
