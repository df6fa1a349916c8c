package com.lanremex.util.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class StringUtilsTest {

	@Test
	public void decipherReadsBackWhatEncipherStoresUnderTheSameKey() {
		String value = "user@home.example;pässwörd=1";
		String stored = StringUtils.encipher(value, "key");
		assertTrue(stored.matches("[A-Za-z0-9_-]+"));
		assertNotEquals(value, stored);
		assertEquals(value, StringUtils.decipher(stored, "key"));
		assertNotEquals(value, StringUtils.decipher(stored, "other"));
		assertEquals(value, StringUtils.decipher(StringUtils.encipher(value, ""), ""));
		assertEquals(StringUtils.encipher(value, "key17-12-2026/folder"), StringUtils.encipher(value, "key", "17-12-2026", "/folder"));
	}

	@Test
	public void sizeTextsReadBackAsBytes() {
		assertEquals("10 MB", StringUtils.getAppropriateSize(10 * 1024 * 1024));
		assertEquals("1.5 KB", StringUtils.getAppropriateSize(1536));
		assertEquals("512 B", StringUtils.getAppropriateSize(512));
		assertEquals(10L * 1024 * 1024, StringUtils.getLongBytesValue(StringUtils.getAppropriateSize(10 * 1024 * 1024), 1));
		assertEquals(1536, StringUtils.getLongBytesValue("1.5 kb", 1));
		assertEquals(2048, StringUtils.getLongBytesValue("2048", 1));
		assertEquals(77, StringUtils.getLongBytesValue("ten megabytes", 77));
	}
}
