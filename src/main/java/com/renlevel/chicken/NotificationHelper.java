package com.renlevel.chicken;

import android.app.Notification;

import core.ui.NotificationBuilder;

import java.util.Calendar;

public class NotificationHelper {
	final AppFragment fragment;
	
	protected NotificationHelper(AppFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Notifies at most once per day of the month, and only from 7:00 to 21:59.
	 */
	private boolean shouldNotify() {
		return !notifiedToday() && isNotificationHour();
	}

	protected void notifyIfDue() {
		if (shouldNotify()) {
			showNotification();
		}
	}

	//mostra a notificaçao
	private void showNotification() {
		// Cria dados pra notificaçao
		NotificationBuilder builder = fragment.getNotificationBuilder();
		builder.setSmallIcon(R.drawable.ic_stat_notify).setLargeIcon(R.drawable.ic_launcher)
				.setTexts(
				fragment.getResources().getString(R.string.notification_title),
				fragment.getResources().getString(R.string.notification_content))
				.setPriority(Notification.PRIORITY_HIGH)
				.setAutoCancel().setDefaults().setTicker(R.string.notification_ticker);
		
		// Exibe notificação
		builder.notifyTag("main");
		// The builder is released straight after showing. The day is saved only once display has
		// been requested.
		builder.show();
		builder.release();

		// Salva o dia que foi avisado
		saveNotifiedDay();
	}

	// salva o dia da notificaçao
	private void saveNotifiedDay() {
		// Only the day of the month (1 to 31) is stored; notifiedToday compares against it.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		fragment.getPreferences().put("notification_last_day", day);
	}

	// verifica que o dia já foi notificado
	private boolean notifiedToday() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// The default of 0 never equals a day of the month, so the first check inside the allowed
		// hours always notifies.
		int lastDay = fragment.getPreferences().get("notification_last_day").asInt();
		return day == lastDay;
	}

	// só notifica entre 7h e 21h
	private boolean isNotificationHour() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour > 6 && hour < 22;
	}
	
}
