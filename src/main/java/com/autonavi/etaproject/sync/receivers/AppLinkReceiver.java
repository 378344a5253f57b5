/*
 * Starts and stops AppLinkService in response to system broadcasts. A Bluetooth link to a device
 * whose name contains "SYNC" starts it. That link dropping, or the adapter turning off, stops it.
 * At boot it starts if Bluetooth is already on. AppLinkService.getInstance() serves as the running
 * check, and each service intent carries the broadcast's extras.
 */
package com.autonavi.etaproject.sync.receivers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.autonavi.etaproject.sync.service.AppLinkService;
import com.autonavi.etaproject.vars;

public class AppLinkReceiver extends BroadcastReceiver {
	/**
	 * Set only in the boot branch; no other branch reads it.
	 */
	private BluetoothAdapter bluetoothAdapter;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Read before the action is known; the adapter-state and boot branches never use it.
		BluetoothDevice device = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (intent.getAction().compareTo(BluetoothDevice.ACTION_ACL_CONNECTED) == 0) {
			vars.showDebugWindowMessage("BluetoothDevice.ACTION_ACL_CONNECTED");
			// The name is trimmed and matched case-sensitively, so a name containing only
			// lower-case "sync" is ignored.
			if (device.getName() != null
					&& device.getName().trim().contains("SYNC")) {
				if (AppLinkService.getInstance() == null) {
					Intent startIntent = new Intent(context, AppLinkService.class);
					startIntent.putExtras(intent);
					context.startService(startIntent);
					vars.showDebugWindowMessage("BroadcastReceiver:Start Service");
				}
			}
		} else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			vars.showDebugWindowMessage("BluetoothDevice.ACTION_ACL_DISCONNECTED");
			if (device.getName() != null
					&& device.getName().trim().contains("SYNC")) {
				if (AppLinkService.getInstance() != null) {
					Intent stopitent = new Intent(context, AppLinkService.class);
					stopitent.putExtras(intent);
					context.stopService(stopitent);
					vars.showDebugWindowMessage("BroadcastReceiver:Stop Service");
				}
			}
		} else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			vars.showDebugWindowMessage("BluetoothDevice.ACTION_STATE_CHANGED");
			int defaultState = -1;
			// -1 is no BluetoothAdapter state, so a missing extra matches nothing and the
			// broadcast is ignored.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,	defaultState);
			// Only TURNING_OFF stops the service; STATE_OFF and every other state are ignored.
			if (state == BluetoothAdapter.STATE_TURNING_OFF) {
				if (AppLinkService.getInstance() != null) {
					Intent stopitent = new Intent(context, AppLinkService.class);
					stopitent.putExtras(intent);
					context.stopService(stopitent);
					vars.showDebugWindowMessage("BroadcastReceiver:Stop Service");
				}
			}

		} 
		
		else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			vars.showDebugWindowMessage("BluetoothDevice.ACTION_BOOT_COMPLETED");
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			
			// Unlike the connect branch, there is no device-name check and no getInstance() check,
			// so any enabled adapter at boot starts the service.
			if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()){
				Intent startIntent = new Intent(context, AppLinkService.class);
				startIntent.putExtras(intent);
				context.startService(startIntent);
				vars.showDebugWindowMessage("BroadcastReceiver:Start Service");
			}

		}else if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
			
		}
	}

}
