package com.lanremex.swing.components.gosendex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanremex.comms.ws.messages.gosendex.UploadFormParams;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

public class ConfirmFormTest {

	// the first component of the type in the tree under the container
	static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	// the button with the text in the tree under the container
	static JButton button(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText()))
				return (JButton) child;
			JButton found = child instanceof Container ? button((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void theStartButtonReachesTheListener() {
		final List<String> started = new ArrayList<String>();
		ConfirmForm form = new ConfirmForm();
		form.setUploadApplicationListener(new UploadApplicationListener() {
			public void UploadApplicationStarted(String report) { started.add(report); }
			public void UploadButtonPressed() {}
			public void UploadSetReadyStatus(boolean isReady) {}
			public void UploadComplete(UploadFormParams formParams) {}
		});
		button(form, "").doClick();
		assertEquals(1, started.size());
	}
}
