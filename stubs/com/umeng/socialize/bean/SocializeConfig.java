/*
 * Stand-in for the Umeng social SDK (share service): the one share configuration. Handlers register
 * their platform (addPlatform) and themselves (setSsoHandler); UMSocialService.postShare hands a
 * share to the platform registered for it, and activities hand results back through
 * getSsoHandler(requestCode). Registered post listeners hear notifyStart / notifyComplete.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
	private static SocializeConfig instance;
	private static SHARE_MEDIA selectedPlatform;

	private final Map<SHARE_MEDIA, CustomPlatform> platforms = new EnumMap<>(SHARE_MEDIA.class);
	private final Map<SHARE_MEDIA, UMSsoHandler> handlersByPlatform = new EnumMap<>(SHARE_MEDIA.class);
	private final Map<Integer, UMSsoHandler> handlers = new HashMap<>();
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();

	public static synchronized SocializeConfig getInstance() {
		if (instance == null) {
			instance = new SocializeConfig();
		}
		return instance;
	}

	public static void setSelectedPlatform(SHARE_MEDIA platform) {
		selectedPlatform = platform;
	}

	public static SHARE_MEDIA getSelectedPlatform() {
		return selectedPlatform;
	}

	public synchronized void addPlatform(CustomPlatform platform) {
		SHARE_MEDIA media = SHARE_MEDIA.fromName(platform.mKeyWord);
		if (media != null) {
			platforms.put(media, platform);
		}
	}

	public synchronized CustomPlatform getPlatform(SHARE_MEDIA media) {
		return platforms.get(media);
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
		SHARE_MEDIA media = SHARE_MEDIA.fromName(handler.getTargetPlatform().mKeyWord);
		if (media != null) {
			handlersByPlatform.put(media, handler);
		}
	}

	/** The handler whose getRequestCode() is requestCode, or null. */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	public synchronized UMSsoHandler getSsoHandler(SHARE_MEDIA media) {
		return handlersByPlatform.get(media);
	}

	public synchronized void registerListener(SocializeListeners.SnsPostListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregisterListener(SocializeListeners.SnsPostListener listener) {
		listeners.remove(listener);
	}

	public void notifyStart(Class<?> type) {
		for (SocializeListeners.SnsPostListener listener : copyListeners(type)) {
			listener.onStart();
		}
	}

	public void notifyComplete(Class<?> type, SHARE_MEDIA platform, int status, SocializeEntity entity) {
		for (SocializeListeners.SnsPostListener listener : copyListeners(type)) {
			listener.onComplete(platform, status, entity);
		}
	}

	private synchronized List<SocializeListeners.SnsPostListener> copyListeners(Class<?> type) {
		List<SocializeListeners.SnsPostListener> copy = new ArrayList<>();
		for (SocializeListeners.SnsPostListener listener : listeners) {
			if (type.isInstance(listener)) {
				copy.add(listener);
			}
		}
		return copy;
	}
}
