/*
 * Fetches an HLS playlist, checks that its source origin answers, then rewrites it into a local
 * playlist whose segments are named by index and served through per-segment TsDownloaders. load
 * runs on OkHttp's thread, and each probe runs on its own thread and reports to workerHandler on a
 * HandlerThread. workerHandler parses the playlist once and signals mainHandler, which calls the
 * Callback on the main looper and drives retries. setUrl must be called before load, because it
 * supplies the url, the source origin, the segment base and the probe path. Each instance stays
 * registered under a random 32-character id until stop.
 */
package com.gartera.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.gartera.proxy.model.StringHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class M3u8Loader {
	public static interface Callback{
		public void onSuccess(String url);
		public void onFailure();
	}

	private String m3u8Text;
	/**
	 * Set by load and stop, and read by probe threads and every TsDownloader to decide whether to
	 * keep working.
	 */
	protected boolean running = false;
	private Callback callback;
	private int retryCount;
	/**
	 * Guards the one-time outcome of a load: the first successful probe sets it, or the final
	 * failed one does, and load resets it.
	 */
	private boolean notified;
	private Handler workerHandler;
	private Handler mainHandler;
	private String basePath;
	private String queryString;
	private String sessionId;
	private String url;
	private String content;
	private List<StringHolder> sources;
	private List<String> tsUrls = new ArrayList<String>();
	private List<TsDownloader> downloaders;
	/**
	 * Sources whose probe has not yet reported; when a failure empties it and nothing was
	 * notified, the load counts as failed.
	 */
	private volatile HashMap<String,String> pendingUrls;
	public M3u8Loader() {
		sessionId = RandomCodeGenerator.randomAlphanumeric(32);
		DownloaderRegistry.register(sessionId, this);
		sources = new ArrayList<StringHolder>();
		downloaders = new ArrayList<TsDownloader>();
		pendingUrls = new HashMap<String,String>();
		HandlerThread handlerThread = new HandlerThread("handlerThread");
		handlerThread.start();

		workerHandler = new Handler(handlerThread.getLooper()){
			@Override
			public void handleMessage(Message msg) {
				String src = (String)msg.obj;
				// What 5 means a source answered 200. Only the first one parses the playlist,
				// using that source as the segment origin; later successes are ignored.
				if (msg.what == 5) {
					if (!notified) {
						notified = true;
						//删除已经探测完的pendingUrls
						pendingUrls.clear();
						M3u8Loader.this.parsePlaylist(src);
						Log.i("GarteraCloud", "连接成功，首次回调");
					}else{
						Log.i("GarteraCloud", "连接成功，已经回调过了");
					}
				} else if (msg.what == 6) {
					//连失败
					pendingUrls.remove(src);
					Log.i("GarteraCloud", "连接失败");
					// A failure counts only after every pending source has reported and no success
					// came first.
					if (pendingUrls.size()<=0 && mainHandler != null && !notified) {
						mainHandler.sendEmptyMessage(2);
						notified = true;
					}
				}
			}
		};

		mainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					callback.onSuccess(buildLocalUrl());
				} else if (msg.what == 2) {
					// Each failure under three waits retryCount seconds (1 s, 2 s, then 3 s)
					// before message 3 reloads; the fourth failure calls onFailure. retryCount is
					// only ever raised, so these three retries are shared by every load of this
					// loader.
					if (M3u8Loader.this.retryCount >= 3) {
						callback.onFailure();
					} else {
						M3u8Loader.this.retryCount += 1;
						M3u8Loader.this.mainHandler.sendEmptyMessageDelayed(3, M3u8Loader.this.retryCount*1000);
					}
				} else if (msg.what == 3) {
					M3u8Loader.this.load(M3u8Loader.this.callback);
				}
			}
		};
	}

	private void parsePlaylist(String src){
		StringBuilder sb = new StringBuilder();
		String[] lines = content.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			// Blank lines are dropped from the output along with their newline.
			if (line.isEmpty()) {
				continue;
			}
			if (!line.startsWith("#")) {
				line = src + basePath + line;
				sb.append(tsUrls.size() + ".ts");
				downloaders.add(new TsDownloader(tsUrls.size(), this));
				tsUrls.add(line);
			} else {
				sb.append(line);
			}
			if (i < lines.length - 1) {
				sb.append("\n");
			}
		}
		m3u8Text = sb.toString();
		Log.i("GarteraCloud", "---------mM3u8File:"+m3u8Text);
		// Success is announced only while running, so a stop during probing sends no callback.
		if (mainHandler != null && isRunning()) {
			mainHandler.sendEmptyMessage(1);
		}
	}

	public String getM3u8Text(){
		return m3u8Text;
	}

	/**
	 * The playlist url: its origin is the one source, probed with the playlist's own request;
	 * its folder is the base of the segments.
	 */
	public void setUrl(String url) {
		this.url = url;
		int path = url.indexOf('/', url.indexOf("://") + 3);
		int query = url.indexOf('?');
		String noQuery = query < 0 ? url : url.substring(0, query);
		StringHolder source = new StringHolder();
		// With no slash after the host, the whole URL minus its query becomes the source, and
		// basePath and queryString both fall back to "/". Each call adds one more source to probe.
		source.text = path < 0 ? noQuery : url.substring(0, path);
		sources.add(source);
		basePath = path < 0 ? "/" : noQuery.substring(path, noQuery.lastIndexOf('/') + 1);
		queryString = path < 0 ? "/" : url.substring(path);
	}

	/**
	 * Ends loading and serving: segment downloads stop and the proxy forgets the id.
	 */
	public void stop() {
		running = false;
		DownloaderRegistry.registry.remove(sessionId);
		// Pending retry and success messages are dropped and the worker looper ends, so late probe
		// results are no longer handled.
		mainHandler.removeCallbacksAndMessages(null);
		workerHandler.getLooper().quit();
	}

	/**
	 * Starts one attempt: it resets notified, clears stale worker messages and pending probes,
	 * then fetches the playlist asynchronously. A transport error, a non-200 status or a body read
	 * error each send message 2.
	 */
	public void load(Callback callback){
		running = true;
		notified = false;
		this.callback = callback;
		if (workerHandler != null) {
			workerHandler.removeCallbacksAndMessages(null);
		}
		pendingUrls.clear();

		Request request = new Request.Builder().url(url).build();
		new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Log.i("GarteraCloud", "---------onFailure:");
				if(mainHandler != null){
					mainHandler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onResponse(Call call, Response res) {
				Log.i("GarteraCloud", "---------onResponse:");
				//服务器返回
				if (res.code() == HttpURLConnection.HTTP_OK) {
					try {
						// The body is kept in content for parsePlaylist, which runs only after a
						// source probe succeeds.
						content = new String(res.body().string());
						probeSources();
					} catch (IOException e) {
						Log.i("GarteraCloud", "---IOException------onResponse:"+e.getMessage());
						e.printStackTrace();
						if(mainHandler != null){
							mainHandler.sendEmptyMessage(2);
						}
					}
				}else {
					if(mainHandler != null){
						mainHandler.sendEmptyMessage(2);
					}
				}
			}

		});

	}

	/**
	 * Probes every source on its own thread by requesting source + queryString. Status 200 posts
	 * what 5, and any other status or an exception posts what 6, in both cases only while running.
	 */
	private void probeSources() {
		int len = sources.size();
		for (int i = 0; i < len; i++) {
			final String text = sources.get(i).text;
			//网址
			pendingUrls.put(text,text);
			//轮询cdn地址
			new Thread(new Runnable() {
				@Override
				public void run() {
						try {
								URL url = new URL(text+queryString);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							conn.setConnectTimeout(Timeouts.connectTimeout);
							conn.setReadTimeout(Timeouts.readTimeout);
							if (workerHandler != null && isRunning()) {
								Message msg = workerHandler.obtainMessage();
								msg.obj = text;
								if(HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
									msg.what = 5;
									workerHandler.sendMessage(msg);
								}else {
									msg.what = 6;//连接失败
									workerHandler.sendMessage(msg);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							if (workerHandler != null && isRunning()) {
								Message msg = workerHandler.obtainMessage();
								msg.obj = text;
								msg.what = 6;//连接失败
								workerHandler.sendMessage(msg);

							}
						}
					}
				}).start();

		}
	}

	/**
	 * The local address carries ProxyServer.port and the session id that DownloaderRegistry maps
	 * back to this loader.
	 */
	private String buildLocalUrl(){
		return "http://"+"127.0.0.1"+":"+ProxyServer.port+"/"+sessionId+"/"+"playlist.m3u8";
	}

	/**
	 * Returns null when idx is at or past the segment count, including before the playlist has
	 * been parsed.
	 */
	public TsDownloader getDownloader(int idx) {
		TsDownloader downloader = null;
		if (downloaders != null && downloaders.size() > idx) {
			downloader = downloaders.get(idx);
		}
		return downloader;
	}

	public boolean isRunning(){
		return running;
	}

	/**
	 * Out-of-range ids give an empty string rather than an exception.
	 */
	public String getTsUrl(int id){
		if(id >=0 && id<tsUrls.size()){
			return tsUrls.get(id);
		}
		return "";
	}

}
