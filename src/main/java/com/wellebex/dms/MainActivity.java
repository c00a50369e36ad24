/*
 * Handles sign-in. If a user id is already stored, the screen jumps straight to HomeScreen with an
 * Extra built from the saved company, user, officer and URL values. Otherwise the login button
 * validates the form and starts PostDataTask, which posts the username and password as JSON on a
 * background thread and, on success, saves the returned ids with the server host and opens
 * HomeScreen. A demo switch swaps the typed host for a built-in one. Because onPause finishes the
 * activity, moving on to HomeScreen closes this screen, and onDestroy dismisses the last progress
 * dialog.
 */
package com.wellebex.dms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MainActivity extends Activity {

	EditText etUsername, etPassword, etURL;
	Switch switchDemo;
	LinearLayout llURL;
	/** The progress dialog last shown; it closes with the screen. */
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);

		switchDemo = (Switch) findViewById(R.id.switchDemo);
		final Button btnLogin = (Button) findViewById(R.id.btnLogin);
		etUsername = (EditText) findViewById(R.id.etUsername);
		etPassword = (EditText) findViewById(R.id.etPassword);
		llURL = (LinearLayout) findViewById(R.id.llURL);
		etURL = (EditText) findViewById(R.id.etURL);

		
		// A non-empty stored user id means an earlier login succeeded and was saved in
		// onPostExecute. The rest of onCreate still runs, and onPause closes this screen once
		// HomeScreen covers it.
		if (SaveSharedPreference.getUserId(this).length() != 0) {

			try {
				Extra extraInf = new Extra();
				Class newActivity;
				extraInf.setCompanyId(SaveSharedPreference.getCompanyId(getApplicationContext()));
				extraInf.setUserId(SaveSharedPreference.getUserId(getApplicationContext()));
				extraInf.setOfficerId(SaveSharedPreference.getOfficerId(getApplicationContext()));
				extraInf.setUrl(SaveSharedPreference.getUrl(getApplicationContext()));

				newActivity = Class.forName("com.wellebex.dms.HomeScreen");
				Intent intent = new Intent(this, newActivity);

				intent.putExtra("extraInf", new Extra(extraInf));
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// matches() needs the whole host to fit: two runs of letters or digits, each
				// followed by any single character, then com or pk. For example shop.domain.pk
				// splits into shop., domain. and pk, while a host followed by a path or port does
				// not match.
				Pattern pattern = Pattern.compile("([a-zA-Z0-9]*.)([a-zA-Z0-9]*.)(com|pk)");
				Matcher matcher = pattern.matcher(getString(R.string.url));

				// The built-in demo host is checked by default; with the switch off, the typed
				// host is checked instead.
				if (!switchDemo.isChecked()) {
					matcher = pattern.matcher(etURL.getText().toString());
				}

				// Checks run in this order and only the first failure is reported; nothing is sent
				// until all of them pass.
				if (etUsername.getText().toString().isEmpty()) {
					Toast.makeText(getApplicationContext(), "Plase enter a username.", Toast.LENGTH_SHORT).show();
				} else if (etPassword.getText().toString().isEmpty()) {
					Toast.makeText(getApplicationContext(), "Plase enter a password.", Toast.LENGTH_SHORT).show();
				} else if (!matcher.matches()) {
					Toast.makeText(getApplicationContext(), "Not a valid url entered.", Toast.LENGTH_SHORT).show();
				} else if (!switchDemo.isChecked() && etURL.getText().toString().isEmpty()) {
					Toast.makeText(getApplicationContext(), "Url is not entered.", Toast.LENGTH_SHORT).show();
				} else {
					String url;
					if (switchDemo.isChecked()) {
						url = getString(R.string.url);
					} else {
						url = etURL.getText().toString();
					}
					// Only a host is entered, so the http scheme and the fixed login path are
					// added around it here. Each click starts a new task because an AsyncTask
					// instance can run only once.
					new PostDataTask().execute("http://" + url + "/index.php/welcome/has_matchMobile");
				}

			}
		});

		switchDemo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means demo mode: fixed demo credentials are filled in and the URL row is
				// hidden so the built-in host is used. Unchecking clears both fields and shows the
				// row again.
				if (isChecked) {
					etUsername.setText("admin");
					etPassword.setText("DEMO_PASSWORD");
					llURL.setVisibility(View.GONE);
				} else {
					etUsername.setText("");
					etPassword.setText("");
					llURL.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	class PostDataTask extends AsyncTask<String, Void, String> {

		/**
		 * Also stored in the activity's progress field so that onDestroy can dismiss the dialog of
		 * the latest task.
		 */
		ProgressDialog progDialog = progress = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage("Authenticating! Please wait...");
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // spinner
			progDialog.show();
		}

		/**
		 * Builds a JSON object with uname and pass from the form fields and posts it to urls[0].
		 * Only the body of a 200 response is read; any other status or any exception leaves result
		 * empty, which onPostExecute reports as a connection error.
		 */
		@Override
		protected String doInBackground(String... urls) {

			String result = "";
			EditText etUsername = (EditText) findViewById(R.id.etUsername);
			EditText etPassword = (EditText) findViewById(R.id.etPassword);
			try {
				JSONObject jo = new JSONObject();
				jo.put("uname", etUsername.getText().toString());
				jo.put("pass", etPassword.getText().toString());

				URL url = new URL(urls[0]);
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url.toURI());
				httpPost.setEntity(new StringEntity(jo.toString(), "UTF-8"));
				httpPost.setHeader("Content-Type", "application/json");
				httpPost.setHeader("Accept-Encoding", "application/json");
				httpPost.setHeader("Accept-Language", "en-US");
				HttpResponse response = httpClient.execute(httpPost);

				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream inputStream = response.getEntity().getContent();

					// This non-empty text is not JSON, so onPostExecute reports it as a bad login
					// rather than a connection error.
					if (inputStream != null)
						result = convertInputStreamToString(inputStream);
					else
						result = "Did not work!";
				}

			} catch (Exception e) {
				progDialog.dismiss();
			}

			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				// Expects an id_message object holding company_id, uid and officer_id. Unparsable
				// text or a missing key throws into the outer catch, which chooses its message by
				// whether any text came back.
				JSONObject obj = new JSONObject(result);
				obj = obj.getJSONObject("id_message");

				String companyId = obj.getString("company_id");
				String userId = obj.getString("uid");
				String officerId = obj.getString("officer_id");

				try {

					String url;
					if (switchDemo.isChecked()) {
						url = getString(R.string.url);
					} else {
						url = etURL.getText().toString();
					}
					// Persisting these makes the next launch take the stored-user branch in
					// onCreate and skip the form. The host is read again from the switch and field
					// as they are at this moment.
					SaveSharedPreference.setUserIdAndCompanyIdAndOfficerIdAndURL(getApplicationContext(), userId,
							companyId, officerId, url);

					Extra extraInf = new Extra();
					Class newActivity;

					extraInf.setCompanyId(companyId);
					extraInf.setUserId(userId);
					extraInf.setOfficerId(officerId);
					extraInf.setUrl(url);

					newActivity = Class.forName("com.wellebex.dms.HomeScreen");

					Intent intent = new Intent(MainActivity.this, newActivity);
					intent.putExtra("extraInf", new Extra(extraInf));
					startActivity(intent);
					// overridePendingTransition must come right after startActivity so the slide
					// animations apply to this switch of screens.
					progDialog.dismiss();
					MainActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				progDialog.dismiss();
				// No answer at all means the server was not reached
				Toast.makeText(getApplicationContext(), result.isEmpty() ? "An error occured while connecting. Please try again."
						: "Invalid username or password. Login again", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		// Lines are joined with no separator, so line breaks are dropped; JSON still parses
		// because breaks between tokens are only whitespace. Bytes are decoded with the platform
		// default charset, and the stream is closed after reading.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String result = "";
		String line = "";
		while ((line = bufferedReader.readLine()) != null) {
			result = result + line;
		}

		inputStream.close();
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any move away, including the switch to HomeScreen after login, finishes this screen, so
		// Back from later screens does not return to the form.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity; progress is null
		// only if no login was attempted.
		if (progress != null)
			progress.dismiss();
	}
}
