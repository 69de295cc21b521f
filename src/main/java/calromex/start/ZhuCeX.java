/*
 * Runs an activation screen where the user enters a 5-character card serial and a 15-character
 * password. The second button checks the device id from JcShareLibs.drawSoft, the input lengths
 * and network availability, then PostJob posts a form body on a background thread. PostJob stores
 * the reply in textActive, and writesoft turns that reply into a message, passing a 31-character
 * reply to JcShareLibs.writeSoft. The click handler fills zhuce, content and textZhucema before
 * active and writesoft read them, so that order must hold. Skipping, by the first button or a
 * second Back press, calls JcShareLibs.startAC with the same arguments as a successful activation.
 */
package calromex.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ZhuCeX extends Activity {
	private Button mButton1;
	private Button mButton2;
	private EditText xuhao;
	private EditText zhucema;
	private String textXuhao;
	private String textZhucema;
	private String textActive;
	// 书名
	private TextView text;
	private Context zhuce;
	/**
	 * Set only from the result of writeSoft; the result dialog's OK handler reads it later to
	 * decide whether to move on.
	 */
	private boolean w = false;
	private String content;

	View.OnClickListener mButton1Listener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// The hand-off to startAC happens only from this dialog's OK button, not from the
			// click itself.
			new AlertDialog.Builder(ZhuCeX.this).setMessage(
					"本次暂不激活，以后需激活时可在主界面菜单中选择激活。").setPositiveButton(
					"确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							JcShareLibs.startAC(ZhuCeX.this, 13, "NULL");
						}
					}).show();
		}
	};

	View.OnClickListener mButton2Listener = new View.OnClickListener() {
		public void onClick(View v) {
			// 获取密码卡序号和密码的值
			textXuhao = xuhao.getText().toString();
			textZhucema = zhucema.getText().toString();
			// zhuce is assigned only here, before active passes it to JcShareLibs.post and
			// writesoft passes it to writeSoft.
			zhuce = getApplicationContext();
			// 获取设备id，判断是否支持软件。
			String eqp = JcShareLibs.drawSoft(zhuce);
			if (eqp == null || eqp.equals("000000000000000")) {

				new AlertDialog.Builder(ZhuCeX.this).setMessage("系统不支持该设备！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialoginterface, int i) {
										ZhuCeX.this.finish();
									}
								}).show();
				return;
			} else {
				// 将得到的所有信息组成一个要上传的信息
				content = "num=" + textXuhao + "&mm=" + textZhucema + "&eqp="
						+ eqp;
			}
			// 判断网络是否连通
			Boolean net = network();
			// Only the first failing check shows a dialog; active runs only when the serial has 5
			// characters, the password has 15 and a network is available. Lengths count the raw
			// text, so spaces count too.
			if (textXuhao.length() != 5) {
				new AlertDialog.Builder(ZhuCeX.this).setMessage("请准确输入5位的密码卡序号！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialoginterface, int i) {
									}
								}).show();
			} else if (textZhucema.length() != 15) {
				new AlertDialog.Builder(ZhuCeX.this)
						.setMessage("请准确输入15位的密码卡密码！").setPositiveButton(
								"确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialoginterface, int i) {
									}
								}).show();
			} else if (!net) {
				new AlertDialog.Builder(ZhuCeX.this).setMessage("请连接互联网！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialoginterface, int i) {
									}
								}).show();
			} else {
				active();

			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuce);
		text = (TextView) this.findViewById(R.id.textView3);
		text.setText("《画法几何与机械制图习题集》");
		xuhao = (EditText) this.findViewById(R.id.editText1);
		zhucema = (EditText) this.findViewById(R.id.editText2);
		mButton1 = (Button) this.findViewById(R.id.button1);
		mButton2 = (Button) this.findViewById(R.id.button2);
		mButton1.setOnClickListener(mButton1Listener);
		mButton2.setOnClickListener(mButton2Listener);
		new AlertDialog.Builder(this).setMessage("现在激活《画法几何与机械制图习题集》，请使用对应的密码卡！").setPositiveButton(
				"确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
					} 

				}).show();
	}

	private void active() {
		// PostJob reads these by position: index 0 is the target URL, index 1 the body.
		String[] arg = { JcShareLibs.post(zhuce, 1), content };
		new PostJob().execute(arg);

	}

	private class PostJob extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Returns the body of a 200 reply. When no input stream was opened, because of a
			// non-200 code or a failure before reading, the finally block appends "7", which
			// writesoft reports as a connection error.
			HttpURLConnection con = null;
			InputStream is = null;
			StringBuilder sbd = new StringBuilder();
			try {
				URL url = new URL(params[0]);
				con = (HttpURLConnection) url.openConnection();
				con.setConnectTimeout(5000);
				con.setReadTimeout(5000);
				con.setRequestMethod("POST");
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);

				// 设置请求头信息
				con.setRequestProperty("charset", "UTF-8");
				con.setRequestProperty("Content-type",
						"application/x-www-form-urlencoded");
				String strings = params[1];

				OutputStream os = con.getOutputStream();
				os.write(strings.getBytes());
				os.flush();
				os.close();

				if (con.getResponseCode() == 200) {
					is = con.getInputStream();
					byte[] b = new byte[1024];
					while (true) {

						int next = is.read(b);
						// read returns -1 at the end of the stream; a result of 0 also ends the
						// loop.
						if (next <= 0) {
							break;
						}
						sbd.append(new String(b, 0, next));
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					sbd.append("7"); // 网络异常返回7
				}
				if (con != null) {
					con.disconnect();
				}
			}
			return sbd.toString();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// onPostExecute runs on the UI thread, so the dialog in writesoft can be shown from
			// here.
			textActive = s;
			writesoft();
		}

	}

	private void writesoft() {
		String deng = "异常，请再试一次";
		// Replies map to fixed messages: null or "7" is a server connection error, and "0" to "5"
		// each have their own text, e.g. "3" reports an expired password. A 31-character reply
		// goes to writeSoft. Anything else keeps the default "error, try again" message.
		if (textActive == null || textActive.equals("7")) {
			deng = "服务器连接错误，请稍后再试！";
		} else if (textActive.equals("0")) {

			deng = "设备不可激活，请更换设备！";
		} else if (textActive.equals("1")) {
			deng = "密码卡序号或密码不正确！";
		} else if (textActive.equals("2")) {
			deng = "当前密码正在激活设备，请稍后再激活！";
		} else if (textActive.equals("3")) {
			deng = "密码已超出有效期！";
		} else if (textActive.equals("4")) {
			deng = "总激活次数超过500次！";
		} else if (textActive.equals("5")) {
			deng = "激活设备已超出3台！";
		} else if(textActive.length() == 31){
			// If writeSoft returns false, deng keeps its default message and w stays false, so OK
			// does not leave the screen.
			w = JcShareLibs.writeSoft(zhuce, textActive, textZhucema, this, 1);			
			if (w) {
				deng = "《画法几何与机械制图习题集》激活成功，欢迎使用！";
			}
		}
		// A screen closed or rotated while the request ran has no window left for the answer.
		if (isDestroyed()) {
			return;
		}
		new AlertDialog.Builder(ZhuCeX.this).setMessage(deng).setPositiveButton(
				"确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						// Only a successful write moves on; after a failure the screen stays open
						// for another try.
						if (w) {
							JcShareLibs.startAC(ZhuCeX.this, 13, "NULL");
						}
					}
				}).show();
	}

	private Boolean network() {
		// 判断是否连接互联网
		ConnectivityManager cwjManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		Boolean available;
		// Counts as connected only when an active network exists and reports itself available.
		if (info != null && info.isAvailable()) {
			available = true;
		} else {
			available = false;
		}
		return available;
	}

	// 程序退出的操作
	private Boolean isExit = false;
	private Boolean hasTask = false;
	Handler tExit = new Handler();
	/**
	 * The task runs 4000 ms after each first Back press and clears hasTask, so the next first
	 * press posts it again.
	 */
	Runnable task = new Runnable() {
		public void run() {
			isExit = false;
			hasTask = false;

		}
	};

	/**
	 * A first Back press shows a toast and sets isExit for 4000 ms; a second press within that
	 * window shows the same skip dialog as the first button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, getResources().getString(R.string.exit),
						Toast.LENGTH_SHORT).show();
				// 利用Handler延迟更改退出状态
				if (!hasTask) {
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			} else {
				new AlertDialog.Builder(ZhuCeX.this).setMessage(
						"本次暂不激活，以后需激活时可在主界面菜单中选择激活。").setPositiveButton(
						"确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,int i) {
								JcShareLibs.startAC(ZhuCeX.this, 13, "NULL");
							}
						}).show();
			}
		}
		return false;
	}

}
