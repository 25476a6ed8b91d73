/*
 * Builds an options screen for an H.264 encoding preset and turns its choices into encoder
 * command-line arguments. onStart binds nine spinners to string-array resources, preselects a
 * fixed label in each, then replaces those picks with positions restored from the fragment
 * arguments or, failing that, the shared static bundle. getArgs reads each spinner position and,
 * for any non-zero position whose audio or video checkbox is ticked, appends a flag and the value
 * at position minus one in the matching static array. saveState writes the same nine positions
 * under the keys onStart reads. getArgs and saveState read fields set in onStart, so they must run
 * after it.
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
 * Fragment whose spinner and checkbox fields stay null until onStart runs; the static arrays below
 * supply the argument values that getArgs emits.
 */
public class H264_Low_Quality_OptionsFragment extends FormatOptionsFragment {

    private static final String TAG = null;
    /**
     * Shared by every instance of this class and read by onStart only when getArguments returns
     * null; holds spinner positions under the keys saveState writes.
     */
    public static Bundle state = null;
    private Spinner audio_bitrate;
    private Spinner audio_SampleRateSpinner;
    private Spinner audio_ChannelsSpinner;
    private Spinner audio_codec;

    private Spinner video_fps;
    private Spinner video_codec;
    private Spinner video_kbps;
    private Spinner video_size;
    private Spinner video_aspect;
    private CheckBox audiochk;
    private CheckBox videochk;
    private ViewGroup mAudioFields;
    private ViewGroup mVideoFields;

    /**
     * Each value array is read at spinner position minus one, so its order must match the
     * spinner's resource entries from the second entry on. A spinner with more than length plus
     * one entries throws ArrayIndexOutOfBoundsException in getArgs. Here the single "aac" entry is
     * reached only from position 1.
     */
    private static String[] audiocodec = new String[]{
            "aac"
    };
    /**
     * Position 2 in the size spinner gives size[1], so getArgs emits "-s 320x240".
     */
    private static String[] size = new String[]{
            "176x144",//Quarter CIF
            "320x240",//Quarter VGA
            "360x240",
            "368x208",
            "384x160",
            "480x272",
            "480x360",
            "544x448",
            "560x320",
            "608x400",
            "640x360",
            "640x400",
            "680x380",
            "720x320",
            "720x406",
            "720x432",
            "720x480",
            "720x576",
            "768x576",
            "960x528",
            "960x720",
            "1280x720",
            "1920x1080"//Full HD 1080p
    };


    private static String[] codec = new String[]{
            "libx264"
    };
    /**
     * Video bitrate values passed after "-b"; position 4 gives kbps[3], which is "500k".
     */
    private static String[] kbps = new String[]{
            "144k",
            "288k",
            "450k",
            "500k",
            "650k",
            "750k",
            "765k",
            "768k",
            "800k",
            "1152k",
            "1248k",
            "2016k",
            "2496k",
            "2500k",
            "4000k",
            "4500k",
            "5760k"
    };

    /**
     * Emitted through Double.toString, so whole rates gain a decimal: position 11 gives fps[10] =
     * 25, written as "25.0", while 29.97 stays "29.97".
     */
    private static double[] fps = new double[]{
            5.994,
            6.25,
            7.5,
            10,
            11.988,
            12.5,
            14.985,
            15,
            23.976,
            24,
            25,
            29.97,
            30,
            50,
            59.94,
            60
    };

    private static String[] aspect = new String[]{
            "1:1",//Square
            "3:2",
            "4:3",
            "5:4",
            "11:9",//CIF
            "12:5",
            "16:9"
    };
    /**
     * Emitted through Integer.toString after "-ar"; position 7 gives sampleRates[6] = 44100.
     */
    private static int[] sampleRates = new int[]{
            11025,
            12000,
            16000,
            22050,
            24000,
            32000,
            44100,
            48000
    };
    /**
     * Position 2 gives channels[1] = 2, so getArgs emits "-ac 2".
     */
    private static int[] channels = new int[]{
            1,//Mono
            2//Stereo
    };
    /**
     * Audio bitrate values passed after "-ab"; position 4 gives bitrate[3], which is "64k".
     */
    private static String[] bitrate = new String[]{
            "32k",
            "48k",
            "56k",
            "64k",
            "80k",
            "96k",
            "112k",
            "128k",
            "160k",
            "192k",
            "224k",
            "256k",
            "448k"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_options, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This local shadows the static field. The static field is read only when no arguments
        // were given, and the restore block below reads the local.
        Bundle state = getArguments();
        // Arguments take precedence. If the static field is also null, the restore block is
        // skipped and the hard-coded labels below decide the selections.
        if (state == null) {
            state = this.state;
        }

        // getView is non-null here because onCreateView returned the inflated layout. Adapters are
        // rebuilt and selections reset on every start.
        audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);
        ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_sample_rates, android.R.layout.simple_spinner_item);
        sampleRateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
        // The preselect looks the label up with getPosition, which compares by equals. The text
        // must match a resource entry exactly for the intended item to be chosen.
        String audio_sample_Value = "22050 Hz";
        if (!audio_sample_Value.equals(null)) {
            int spinnerPosition = sampleRateArrayAdapter.getPosition(audio_sample_Value);
            audio_SampleRateSpinner.setSelection(spinnerPosition);
        }

        // Channel spinner, filled from its own resource array and preselected by the label text.
        audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
        ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_channels, android.R.layout.simple_spinner_item);

        channelsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
        String audio_channel_Value = "Stereo";

        if (!audio_channel_Value.equals(null)) {
            int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value);
            audio_ChannelsSpinner.setSelection(spinnerPosition);
        }

        audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
        ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_bitrate, android.R.layout.simple_spinner_item);
        bitratesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_bitrate.setAdapter(bitratesArrayAdapter);
        String audio_bitrate_Value = "64 bit";

        if (!audio_bitrate_Value.equals(null)) {
            int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value);
            audio_bitrate.setSelection(spinnerPosition);
        }

        audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
        ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_codec_mp4, android.R.layout.simple_spinner_item);

        audiocodecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_codec.setAdapter(audiocodecArrayAdapter);
        String audio_codec_Value = "AAC";

        if (!audio_codec_Value.equals(null)) {
            int spinnerPosition = audiocodecArrayAdapter.getPosition(audio_codec_Value);
            audio_codec.setSelection(spinnerPosition);
        }

        // Video codec spinner; getArgs maps its position 1 to the sole entry "libx264".
        video_codec = (Spinner) getView().findViewById(R.id.video_codec);
        ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_codec_h264, android.R.layout.simple_spinner_item);
        codecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_codec.setAdapter(codecArrayAdapter);
        String videocodecValue = "H.264";

        if (!videocodecValue.equals(null)) {
            int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
            video_codec.setSelection(spinnerPosition);
        }


        video_fps = (Spinner) getView().findViewById(R.id.video_fps);
        ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_fps, android.R.layout.simple_spinner_item);
        fpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_fps.setAdapter(fpsArrayAdapter);
        String videofpsValue = "25";

        if (!videofpsValue.equals(null)) {
            int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
            video_fps.setSelection(spinnerPosition);
        }

        video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
        ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_kbps, android.R.layout.simple_spinner_item);
        kbpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_kbps.setAdapter(kbpsArrayAdapter);
        String videokbsValue = "500k";

        if (!videokbsValue.equals(null)) {
            int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
            video_kbps.setSelection(spinnerPosition);
        }


        // Size spinner; the label "320x240" is looked up in the resource entries, not in the
        // static size array.
        video_size = (Spinner) getView().findViewById(R.id.video_size);
        ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_size, android.R.layout.simple_spinner_item);
        sizeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_size.setAdapter(sizeArrayAdapter);
        String videosizeValue = "320x240";

        if (!videosizeValue.equals(null)) {
            int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
            video_size.setSelection(spinnerPosition);
        }


        video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
        ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_aspect, android.R.layout.simple_spinner_item);
        aspectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_aspect.setAdapter(aspectArrayAdapter);
        String aspectValue = "4:3";

        if (!aspectValue.equals(null)) {
            int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
            video_aspect.setSelection(spinnerPosition);
        }

        // Runs after the defaults so saved positions override them. Bundle.getInt returns 0 for a
        // missing key, and getArgs treats position 0 as leaving that option out.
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

        // All four views must be found before initCheckBoxes, which dereferences each of them.
        audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
        videochk = (CheckBox) getView().findViewById(R.id.videochk);
        mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
        mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);
        initCheckBoxes();

    }

    /**
     * Listeners are attached before setChecked(true), so a box that changes from unchecked shows
     * its field group through the listener. A box already checked gets no callback and keeps the
     * layout's visibility. Checkbox state is not saved, so both boxes are re-ticked on every
     * start.
     */
    private void initCheckBoxes() {

        audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // GONE removes the group from the layout. The values are not cleared, and getArgs
                // skips them by testing isChecked itself.
                mAudioFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }

        });

        videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Same toggle for the video group; both checkboxes start ticked, so both groups
                // start visible.
                mVideoFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }

        });
        audiochk.setChecked(true);
        videochk.setChecked(true);


    }

    @Override
    public void getArgs(List<String> cmd) {

        // These two arguments are always added first, even when both checkboxes are unticked and
        // nothing else follows.
        cmd.add("-strict");
        cmd.add("experimental");

        // Spinner position 0 leaves the option out; later positions map to index - 1 in the value arrays
        int sizeSpinnerPosition = video_size.getSelectedItemPosition();
        // With video ticked and the size spinner at position 2, this adds "-s" then "320x240".
        // Position 0, or an unticked video box, adds nothing.
        if (sizeSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-s");
            cmd.add(size[sizeSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
        }

        int fpsSpinnerPosition = video_fps.getSelectedItemPosition();
        // Video flags test videochk and audio flags test audiochk. The output order follows this
        // method's sequence, not the audio/video grouping.
        if (fpsSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-r");
            cmd.add(Double.toString(fps[fpsSpinnerPosition - 1]));
            Log.i(TAG, "myvideofilename: " + fps[fpsSpinnerPosition - 1]);
        }

        int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();
        // Position 3 gives aspect[2], so this adds "-aspect 4:3".
        if (aspectSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-aspect");
            cmd.add(aspect[aspectSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + aspect[aspectSpinnerPosition - 1]);
        }

        int codecSpinnerPosition = video_codec.getSelectedItemPosition();
        if (codecSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-vcodec");
            cmd.add(codec[codecSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + codec[codecSpinnerPosition - 1]);
        }

        int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
        // Audio bitrate sits between the video options in the argument order. It is skipped
        // whenever the audio box is unticked.
        if (bitrateSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ab");
            cmd.add(bitrate[bitrateSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);
        }

        int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
        // Position 4 adds "-b 500k" from kbps[3].
        if (kbpsSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-b");
            cmd.add(kbps[kbpsSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition - 1]);
        }

        int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
        // Position 1 gives channels[0] = 1, emitted as "-ac 1".
        if (channelsSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ac");
            cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));
            Log.i(TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition - 1]));
        }

        int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
        // Position 1 gives sampleRates[0] = 11025, emitted as "-ar 11025".
        if (sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ar");
            cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
            Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
        }

        int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();
        // audiocodec holds one value, so only position 1 can be emitted. A higher position would
        // index past the array.
        if (audiocodecSpinnerPosition != 0 && audiochk.isChecked()) {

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

        // Video positions follow the audio ones; the order of puts does not matter because each
        // value is read back by key.
        state.putInt("codecSpinnerPosition", video_codec.getSelectedItemPosition());

        state.putInt("sizeSpinnerPosition", video_size.getSelectedItemPosition());
        state.putInt("aspectSpinnerPosition", video_aspect.getSelectedItemPosition());
        state.putInt("fpsSpinnerPosition", video_fps.getSelectedItemPosition());
        state.putInt("kbpsSpinnerPosition", video_kbps.getSelectedItemPosition());
    }

    @Override
    public void setSelfRestore() {

    }
}
