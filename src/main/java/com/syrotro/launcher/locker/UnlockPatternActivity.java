/*
 * Builds a password field and an OK button in code. The mode passed to start is both the intent
 * extra and the request code, so the caller's onActivityResult can tell setting from entering.
 * Only a successful OK sets RESULT_OK. Backing out leaves the caller with the default cancelled
 * result.
 */
package com.syrotro.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrotro.launcher.R;
import com.syrotro.launcher.setting.data.SidebarSettings;

/**
 * The guest-mode password: mode 1105 sets it, 1106 asks for it; the caller gets RESULT_OK once it
 * is set or entered right.
 */
public class UnlockPatternActivity extends Activity implements View.OnClickListener {
	public static final int MODE_SET = 1105;
	public static final int MODE_ENTER = 1106;
	private static final String EXTRA_MODE = "extra_unlock_mode";
	private int mode;
	private EditText passwordText;

	public static void start(Activity activity, int mode, String title, String message) {
		activity.startActivityForResult(new Intent(activity, UnlockPatternActivity.class).putExtra(EXTRA_MODE, mode), mode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a mode extra, the screen asks for the password.
		mode = getIntent().getIntExtra(EXTRA_MODE, MODE_ENTER);
		setTitle(mode == MODE_SET ? R.string.guest_password_set : R.string.guest_password_enter);
		passwordText = new EditText(this);
		passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(passwordText);
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		String password = passwordText.getText().toString();
		// In set mode an empty entry is refused with the wrong-password toast. In enter mode the
		// entry must equal the stored password; with none stored, every entry fails, because
		// equals(null) is false.
		if (mode == MODE_SET && !password.isEmpty()) {
			SidebarSettings.setGuestPassword(this, password);
		} else if (mode == MODE_SET || !password.equals(SidebarSettings.getGuestPassword(this))) {
			Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK);
		finish();
	}
}
