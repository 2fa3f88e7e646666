/*
 * Runs a live push stream from the camera to the address passed in pub_url. onCreate strips the
 * URL: prefix, shows the address and prepares a MediaStreamingManager with it. The button then
 * starts or stops streaming depending on isStreaming, which only onStateChanged updates, from the
 * STREAMING and SHUTDOWN states. onPause stops the stream whenever the screen is left.
 */
package com.dorvalin.heiswys.qiniu.tuiliu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

/**
 * 直播推流界面：摄像头预览区、推流地址、开始/停止直播。TuiUrlUtil 以 "pub_url"（"URL:" + rtmp 地址）传入地址
 */
public class SWCodecCameraStreamingActivity extends BaseActivity implements StreamingStateChangedListener {

	private TextView tv_pub_url; //推流地址
	private TextView tv_state; //推流状态
	private Button btn_toggle; //开始/停止直播
	private MediaStreamingManager mediaStreamingManager;
	/**
	 * Changed only by state callbacks, not by the button, so a second tap before the STREAMING
	 * state arrives calls startStreaming again.
	 */
	private boolean isStreaming = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swcodec_camera_streaming);
		setHeader("直播", true);
		tv_pub_url = (TextView) findViewById(R.id.tv_pub_url);
		tv_state = (TextView) findViewById(R.id.tv_state);
		btn_toggle = (Button) findViewById(R.id.btn_toggle);

		String publishUrl = getIntent().getStringExtra("pub_url");
		// 去掉 TuiUrlUtil 加的 "URL:" 前缀，剩下的是 rtmp 推流地址
		if (publishUrl != null && publishUrl.startsWith("URL:")) {
			publishUrl = publishUrl.substring("URL:".length());
		}
		// A value without the prefix, such as a bare rtmp address, is used unchanged; a missing
		// extra reaches setText and prepare as null.
		tv_pub_url.setText(publishUrl);

		mediaStreamingManager = new MediaStreamingManager(this);
		mediaStreamingManager.setStreamingStateListener(this);
		mediaStreamingManager.prepare(publishUrl);

		btn_toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isStreaming) {
					mediaStreamingManager.stopStreaming();
				} else {
					mediaStreamingManager.startStreaming();
				}
			}
		});
	}

	@Override
	public void onStateChanged(StreamingState state) {
		switch (state) {
		case READY:
			tv_state.setText("已就绪");
			break;
		case STREAMING:
			isStreaming = true;
			tv_state.setText("直播中");
			btn_toggle.setText("停止直播");
			break;
		case SHUTDOWN:
			isStreaming = false;
			tv_state.setText("已停止");
			btn_toggle.setText("开始直播");
			break;
		// IOERROR only updates the label and leaves isStreaming and the button text as they were.
		case IOERROR:
			tv_state.setText("推流地址无效");
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开界面即停止推流
		mediaStreamingManager.stopStreaming();
	}
}
