package com.eldemex.app.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldemex.app.http.HttpClientUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 版本更新：向服务器查询最新版本，比 verId 新则下载安装包并打开安装，否则提示已是最新版本。
 * 安装包存在应用自己的文件夹里（别的应用只能读），包名和签名与本应用相同才打开安装
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context, int type) {
		this.mContext = context;
	}

	public void VersionCheckUpdate(final int verId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "网络链接失败";
				try {
					JSONObject object = new JSONObject();
					object.put("RequestType", "HanTong.SYS.Version");
					object.put("PlatformSource", 3);
					object.put("VerId", verId);
					Map<String, String> params = new HashMap<String, String>();
					params.put("requestJson", object.toString());
					String result = HttpClientUtils.post("http://service2.app.example/SYS.asmx/SYSMain", params, "UTF-8");
					Dbg.debug("版本更新返回结果 == " + result);
					if (!TextUtils.isEmpty(result)) {
						JSONObject ob = new JSONObject(result).getJSONObject("result");
						if (ob.getInt("VerId") > verId && !TextUtils.isEmpty(ob.getString("Url"))) {
							msg.what = 1;
							msg.obj = download(ob.getString("Url"));
						} else {
							msg.obj = "当前已是最新版本";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj = "更新失败";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private File download(String url) throws Exception {
		File apk = mContext.getFileStreamPath("eldemex.apk");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		FileOutputStream out = null;
		boolean ok = false;
		try {
			in = conn.getInputStream();
			out = mContext.openFileOutput(apk.getName(), Context.MODE_WORLD_READABLE);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			PackageManager pm = mContext.getPackageManager();
			PackageInfo got = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (got == null || !own.packageName.equals(got.packageName) || !Arrays.equals(own.signatures, got.signatures)) {
				throw new IOException("安装包不是本应用的签名版本");
			}
			ok = true;
		} finally {
			if (out != null) {
				try { out.close(); } catch (IOException ignored) { }
			}
			if (in != null) {
				try { in.close(); } catch (IOException ignored) { }
			}
			conn.disconnect();
			if (!ok) {
				apk.delete();
			}
		}
		return apk;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				Tools.showToast(mContext, msg.obj.toString());
			}
		}
	};
}
