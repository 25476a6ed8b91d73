/*
 * Builds the options panel for one output format and turns the user's choices into encoder
 * command-line arguments. onStart fills nine spinners from string-array resources and picks a
 * default entry in each by its text. It then overrides those defaults with saved positions from
 * the fragment arguments or, when there are none, from the shared static Bundle. getArgs reads the
 * spinner positions back and maps each nonzero position to a value in the static arrays, while two
 * checkboxes decide whether the audio and video groups contribute at all. saveState writes the
 * same nine positions under the keys onStart reads, so the two must stay in step.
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
 * Only spinner positions are kept as state; the command values live in the static arrays below.
 * Position n of a spinner maps to element n-1 of its array, so position 0 always means no option
 * is emitted.
 */
public class DVD_PAL_OptionsFragment extends FormatOptionsFragment {

    /**
     * Fallback saved positions shared by every instance. onStart reads it only when getArguments
     * returns null, and if it is also null the text defaults stay selected.
     */
    public static Bundle state = null;
    private static final String TAG = null;

    /**
     * Command values for the size spinner under the n-1 rule, so the spinner's resource list is
     * expected to hold one leading entry more than this array, in the same order. For example,
     * 720x576 is size[24] and is reached at spinner position 25.
     */
    private static String[] size = { "128x96", "176x144", "240x176", "320x176",
        "320x240", "352x240", "352x288", "368x208", "384x288", "416x176",
        "480x272", "480x320", "480x360", "560x304", "608x336", "624x352",
        "640x358", "640x384", "640x480", "704x480", "704x576", "720x406",
        "720x432", "720x480", "720x576", "768x576", "960x528", "960x720",
        "1280x720", "1920x1080" };

    /**
     * Frame rates are turned into text with Double.toString, so position 11 gives fps[10] = 25.0
     * and the argument text 25.0 rather than 25.
     */
    private static double[] fps = { 5.994, 6.25, 7.5, 10.0, 11.988, 12.5, 14.985, 15.0, 23.976,
        24.0, 25.0, 29.97, 30.0, 50.0, 59.94, 60.0
    };

    private static String[] aspect = { "1:1", "3:2", "4:3", "5:4", "11:9",
        "12:5", "16:9" };

    private static String[] codec = { "mpeg1video", "mpeg2video" };
    /**
     * Video bitrate strings are passed unchanged after -b; for example, 5760k is kbps[16], reached
     * at position 17.
     */
    private static String[] kbps = { "144k", "288k", "450k", "500k", "650k", "750k", "765k", "768k", "800k", "1152k", "1248k", "2016k", "2496k", "2500k", "4000k", "4500k", "5760k" };

    /**
     * The audio arrays follow the same n-1 rule. Sample rates and channel counts are ints and are
     * converted to text in getArgs.
     */
    private static int[] sampleRates = {11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};
    private static int[] channels = {1, 2};
    private static String[] bitrate = {"32k", "48k", "56k", "64k", "80k", "96k", "112k", "128k",
        "160k", "192k", "224k", "256k", "448k"};
    private static String[] audiocodec = {"aac", "ac3", "mp2"};

    /**
     * These references are looked up again on each onStart. getArgs and saveState dereference
     * them, so they must run only after onStart has set them.
     */
    private Spinner audio_ChannelsSpinner;
    private Spinner audio_SampleRateSpinner;

    private Spinner video_aspect;
    private Spinner video_size;
    private Spinner video_fps;
    private Spinner audio_bitrate;
    private Spinner video_kbps;
    private Spinner video_codec;
    private Spinner audio_codec;

    /**
     * Containers whose visibility follows audiochk and videochk.
     */
    private ViewGroup mAudioFields;
    private ViewGroup mVideoFields;

    private CheckBox audiochk;
    private CheckBox videochk;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. All wiring happens in onStart, which runs after this view exists, so
        // getView is non-null there.
        View v = inflater.inflate(R.layout.fragment_options, container, false);

        return v;
    }

    @Override
    public void onStart() {

        super.onStart();

        // This local variable hides the static field of the same name. Everything below this line
        // reads the fragment arguments, or the static Bundle when there are none.
        Bundle state = this.getArguments();

        if (state == null) {
            state = DVD_PAL_OptionsFragment.state;

        }

        // Each spinner goes through the same four steps: find it, build an adapter from a
        // string-array resource, set the dropdown layout, then select a default by looking up its
        // exact text with getPosition.
        audio_SampleRateSpinner = (Spinner) getView().findViewById(
                                      R.id.audio_SampleRateSpinner);
        ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter
                .createFromResource(this.getActivity(),
                                    R.array.audio_sample_rates,
                                    android.R.layout.simple_spinner_item);
        sampleRateArrayAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);

        // The default must match a resource entry's text exactly, because ArrayAdapter.getPosition
        // returns -1 when nothing matches.
        String audio_sample_Value = "44100 Hz";

        if (!audio_sample_Value.equals(null)) {

            int spinnerPosition = sampleRateArrayAdapter
                                  .getPosition(audio_sample_Value);
            audio_SampleRateSpinner.setSelection(spinnerPosition);
        }

        audio_ChannelsSpinner = (Spinner) getView().findViewById(
                                    R.id.audio_ChannelsSpinner);
        ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter
                .createFromResource(this.getActivity(),
                                    R.array.audio_channels,
                                    android.R.layout.simple_spinner_item);
        channelsArrayAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);

        String audio_channel_Value = "Stereo";

        if (!audio_channel_Value.equals(null)) {

            int spinnerPosition = channelsArrayAdapter
                                  .getPosition(audio_channel_Value);
            audio_ChannelsSpinner.setSelection(spinnerPosition);
        }

        audio_bitrate = (Spinner) getView().findViewById(
                            R.id.audio_bitrate);
        ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter
                .createFromResource(this.getActivity(), R.array.audio_bitrate,
                                    android.R.layout.simple_spinner_item);
        bitratesArrayAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_bitrate.setAdapter(bitratesArrayAdapter);

        String audio_bitrate_Value = "448 bit";

        if (!audio_bitrate_Value.equals(null)) {

            int spinnerPosition = bitratesArrayAdapter
                                  .getPosition(audio_bitrate_Value);
            audio_bitrate.setSelection(spinnerPosition);
        }

        audio_codec = (Spinner) getView().findViewById(
                          R.id.audio_codec);
        // getArgs maps this spinner through the audiocodec array, so the order of the resource
        // entries after the first one lines up with aac, ac3, mp2.
        ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter
                .createFromResource(this.getActivity(), R.array.audio_codec_dvd_ntsc,
                                    android.R.layout.simple_spinner_item);
        audiocodecArrayAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_codec.setAdapter(audiocodecArrayAdapter);

        String audio_codec_Value = "AC3";

        if (!audio_codec_Value.equals(null)) {

            int spinnerPosition = audiocodecArrayAdapter
                                  .getPosition(audio_codec_Value);
            audio_codec.setSelection(spinnerPosition);
        }

        video_codec = (Spinner) getView().findViewById(
                              R.id.video_codec);
        // Positions chosen here are mapped through the codec array in getArgs, giving mpeg1video
        // at position 1 or mpeg2video at position 2.
        ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter
                .createFromResource(this.getActivity(), R.array.video_codec_dvd_ntsc,
                                    android.R.layout.simple_spinner_item);
        codecArrayAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_codec.setAdapter(codecArrayAdapter);

        String videocodecValue = "MPEG-2";

        if (!videocodecValue.equals(null)) {

            int spinnerPosition = codecArrayAdapter
                                  .getPosition(videocodecValue);
            video_codec.setSelection(spinnerPosition);
        }

        video_fps = (Spinner) getView().findViewById(R.id.video_fps);
        ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter
                .createFromResource(this.getActivity(), R.array.video_fps,
                                    android.R.layout.simple_spinner_item);
        fpsArrayAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_fps.setAdapter(fpsArrayAdapter);

        String videofpsValue = "25";

        if (!videofpsValue.equals(null)) {

            int spinnerPosition = fpsArrayAdapter
                                  .getPosition(videofpsValue);
            video_fps.setSelection(spinnerPosition);
        }

        video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
        ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter
                .createFromResource(this.getActivity(), R.array.video_kbps,
                                    android.R.layout.simple_spinner_item);
        kbpsArrayAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_kbps.setAdapter(kbpsArrayAdapter);

        String videokbsValue = "5760k";

        if (!videokbsValue.equals(null)) {

            int spinnerPosition = kbpsArrayAdapter
                                  .getPosition(videokbsValue);
            video_kbps.setSelection(spinnerPosition);
        }

        video_size = (Spinner) getView().findViewById(R.id.video_size);
        ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter
                .createFromResource(this.getActivity(),
                                    R.array.video_size_asf,
                                    android.R.layout.simple_spinner_item);
        sizeArrayAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_size.setAdapter(sizeArrayAdapter);

        String videosizeValue = "720x576";

        if (!videosizeValue.equals(null)) {

            int spinnerPosition = sizeArrayAdapter
                                  .getPosition(videosizeValue);
            video_size.setSelection(spinnerPosition);
        }

        video_aspect = (Spinner) getView().findViewById(
                           R.id.video_aspect);
        ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter
                .createFromResource(this.getActivity(), R.array.video_aspect,
                                    android.R.layout.simple_spinner_item);
        aspectArrayAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_aspect.setAdapter(aspectArrayAdapter);

        String aspectValue = "5:4";

        if (!aspectValue.equals(null)) {

            int spinnerPosition = aspectArrayAdapter
                                  .getPosition(aspectValue);
            video_aspect.setSelection(spinnerPosition);
        }


        // Saved positions override every default set above. Bundle.getInt returns 0 for a missing
        // key, so a key absent from the Bundle moves that spinner to position 0, which getArgs
        // treats as emitting nothing.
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

        // These lookups must come before initCheckBoxes, which dereferences all four.
        audiochk = (CheckBox)getView().findViewById(R.id.audiochk);
        videochk = (CheckBox)getView().findViewById(R.id.videochk);
        mAudioFields = (ViewGroup)getView().findViewById(R.id.audiofield);
        mVideoFields = (ViewGroup)getView().findViewById(R.id.videofield);
        initCheckBoxes();
    }


    /**
     * Listeners are attached before setChecked(true) so that the forced check can show the field
     * groups. A CompoundButton calls its listener only when the checked state changes, so a box
     * already checked in the layout leaves its group's visibility as inflated. Checkbox states are
     * not saved, so each onStart re-checks both boxes.
     */
    private void initCheckBoxes(){

        audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                // An unchecked box hides its field group with GONE, but the spinners inside keep
                // their selections. getArgs leaves them out.
                mAudioFields.setVisibility(isChecked ? View.VISIBLE:View.GONE);

            }
        });
        videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                mVideoFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);

            }
        });
        audiochk.setChecked(true);
        videochk.setChecked(true);

    }

    /**
     * Appends arguments in a fixed order: -strict experimental always comes first. Then follow
     * video size, frame rate, aspect and codec, audio bitrate, video bitrate, and finally audio
     * channels, sample rate and codec. Each flag and value pair is added only when its spinner is
     * past position 0 and its group's checkbox is checked. For example, size at position 25 with
     * video checked appends -s 720x576.
     */
    @Override
    public void getArgs(List<String> cmd) {

        cmd.add("-strict");
        cmd.add("experimental");
        int sizeSpinnerPosition = video_size.getSelectedItemPosition();

        if (sizeSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-s");
            cmd.add(size[sizeSpinnerPosition-1]);
            Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition-1]);
        }

        int fpsSpinnerPosition = video_fps.getSelectedItemPosition();

        if (fpsSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-r");
            cmd.add(Double.toString(fps[fpsSpinnerPosition-1]));
            Log.i(TAG, "myvideofilename: " + fps[fpsSpinnerPosition-1]);
        }

        int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();

        if (aspectSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-aspect");
            cmd.add(aspect[aspectSpinnerPosition-1]);
            Log.i(TAG, "myvideofilename: " + aspect[aspectSpinnerPosition-1]);
        }

        int codecSpinnerPosition = video_codec.getSelectedItemPosition();

        if (codecSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-vcodec");
            cmd.add(codec[codecSpinnerPosition-1]);
            Log.i(TAG, "myvideofilename: " + codec[codecSpinnerPosition-1]);
        }

        // Audio bitrate sits among the video options in the output order but is gated by audiochk.
        // Position 13 gives bitrate[12] = 448k.
        int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();

        if (bitrateSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ab");
            cmd.add(bitrate[bitrateSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);
        }

        int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();

        if (kbpsSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-b");
            cmd.add(kbps[kbpsSpinnerPosition-1]);
            Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition-1]);
        }

        int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();

        // Position 2 maps to channels[1] = 2, so -ac 2 is added.
        if (channelsSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ac");
            cmd.add(Integer.toString(channels[channelsSpinnerPosition-1]));
            Log.i(TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition-1]));
        }

        int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();

        // Position 7 gives sampleRates[6] = 44100, emitted as -ar 44100.
        if (sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ar");
            cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition-1]));
            Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition-1]));
        }

        int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();

        // Position 2 maps to audiocodec[1], so -acodec ac3 is appended.
        if (audiocodecSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-acodec");
            cmd.add(audiocodec[audiocodecSpinnerPosition-1]);
            Log.i(TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition-1]);
        }

    }

    @Override
    public void setSelfRestore(){
    }

    /**
     * Writes the nine spinner positions under the same keys onStart reads. A key renamed in only
     * one of the two places falls back to position 0 on restore. Like getArgs, this method needs
     * the spinner fields that onStart sets.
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
