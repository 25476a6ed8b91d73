package com.tordavan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravelor.converter.R;
import com.tordavan.fragements.FormatOptionsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a target format, shows that format's options page and, on Convert, shows the
 * converter arguments the page gives.
 */
public class MainActivity extends Activity {

	/**
	 * The target formats, one per case of FormatOptionsFragment.newInstance.
	 */
	public enum FileFormat {
		Asf, Mpeg1, Mpeg2, AVI, iPod, iPad, MP4_Low_Quality, MP4_Medium_Quality,
		MP4_High_Quality, MP4, Ps3, H264_Low_Quality, H264_Medium_Quality, H264_High_Quality,
		ThreeG2, DVDNTSC, DVDPAL, WMA, FLV, Audio_only
	}

	/**
	 * Key of the nested bundle holding the page's saved positions, so the page's keys never mix
	 * with the activity's own saved keys.
	 */
	private static final String OPTIONS_STATE = "options";

	private FileFormat format;
	private FormatOptionsFragment options;
	private TextView commandLine;

	/**
	 * The page's saved positions after a re-creation, handed to the first page shown.
	 */
	private Bundle state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		if (savedInstanceState != null) {
			// Stays null on a first start.
			state = savedInstanceState.getBundle(OPTIONS_STATE);
		}

		commandLine = (TextView) findViewById(R.id.command_line);

		Spinner formatSpinner = (Spinner) findViewById(R.id.format);
		// The adapter holds FileFormat.values() in order, so a spinner position is the format's
		// ordinal; the listener below and the tests rely on this.
		ArrayAdapter<FileFormat> formatAdapter = new ArrayAdapter<FileFormat>(this,
				android.R.layout.simple_spinner_item, FileFormat.values());
		formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		formatSpinner.setAdapter(formatAdapter);

		// The spinner brings back its own position after a re-creation, and reports it here. A
		// report of the format already shown keeps its page.
		formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (FileFormat.values()[position] == format) {
					return;
				}
				format = FileFormat.values()[position];
				options = FormatOptionsFragment.newInstance(format, state);
				// Saved positions serve only the first page after a re-creation. A format chosen
				// later, or chosen again, starts from its defaults.
				state = null;
				getFragmentManager().beginTransaction().replace(R.id.options, options).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		findViewById(R.id.convert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> cmd = new ArrayList<String>();
				options.getArgs(cmd);
				commandLine.setText(TextUtils.join(" ", cmd));
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle optionsState = new Bundle();
		options.saveState(optionsState);
		// Whatever the page writes in saveState comes back through state on the next onCreate.
		outState.putBundle(OPTIONS_STATE, optionsState);
	}
}
