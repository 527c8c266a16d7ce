/*
 * Round-trips a small binary file through the Adusentmanager helpers, calling them by name through
 * reflection. Each test works in a fresh TemporaryFolder and checks the output byte for byte or
 * through a plain ZipInputStream.
 */
package unzip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 通过按钮调用的辅助方法测试加密、解密、加压、解压
 */
public class AdusentmanagerTest {

	private static final String KEY = "123456789123456789123456";

	/**
	 * Written by source() and compared byte for byte after each round trip.
	 */
	private static final byte[] DATA = { 0, -1, 13, 10, 80, 75, 3, 4, 10 };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String call(final String name, final String... args)
			throws Exception {
		// There is one String type per argument, so the lookup finds the method taking exactly
		// that many strings. setAccessible allows private helpers, and the null receiver makes it
		// a static call.
		final Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		final Method m = Adusentmanager.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		try {
			return (String) m.invoke(null, (Object[]) args);
		} catch (final InvocationTargetException e) {
			// Unwrapping rethrows the helper's own exception, so tests can catch it as
			// RuntimeException.
			throw (Exception) e.getCause();
		}
	}

	private static ZipEntry firstEntry(final File zip) throws Exception {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			// Returns null when no entry can be read, which lets encrypted output be told apart
			// from a plain zip.
			return in.getNextEntry();
		}
	}

	private File source() throws Exception {
		final File f = tmp.newFile("a.bin");
		Files.write(f.toPath(), DATA);
		return f;
	}

	@Test
	public void encryptThenDecryptGivesSourceBack() throws Exception {
		final String enc = tmp.getRoot() + "/enc", dec = tmp.getRoot() + "/dec";
		call("zip", KEY, enc, source().getPath());
		// The encrypted file must not read as a plain zip.
		assertNull(firstEntry(new File(enc)));
		call("unzip", KEY, dec, enc);
		assertArrayEquals(DATA, Files.readAllBytes(new File(dec).toPath()));
	}

	@Test
	public void decryptWithWrongKeyHintsAtKey() throws Exception {
		final String enc = tmp.getRoot() + "/enc";
		call("zip", KEY, enc, source().getPath());
		try {
			call("unzip", "abcdefghijklmnopqrstuvwx", tmp.getRoot() + "/dec", enc);
			fail();
		} catch (final RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("注意密钥的正确性"));
		}
	}

	@Test
	public void compressThenDecompressGivesSourceBack() throws Exception {
		final String zip = tmp.getRoot() + "/a.zip", out = tmp.getRoot() + "/out";
		call("createZip", source().getPath(), zip);
		assertEquals("a.bin", firstEntry(new File(zip)).getName());
		call("createUnZip", zip, out);
		assertArrayEquals(DATA, Files.readAllBytes(new File(out).toPath()));
	}

	@Test
	public void compressMissingSourceFailsAndLeavesNoTarget() throws Exception {
		final File zip = new File(tmp.getRoot(), "a.zip");
		try {
			call("createZip", tmp.getRoot() + "/none", zip.getPath());
			fail();
		} catch (final RuntimeException e) {
			// A failed compression must leave no archive behind.
			assertFalse(zip.exists());
		}
	}
}
