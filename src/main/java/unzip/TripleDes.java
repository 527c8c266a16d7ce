/*
 * Encrypts, decrypts, compresses and decompresses single files by chaining zip and DESede cipher
 * streams between a source and a target and copying with transferTo. Encryption puts the zip
 * stream on top of the cipher stream, so the output is a whole encrypted zip archive, and
 * decryption reverses that chain. Both readers use firstEntry, which leaves a ZipInputStream at
 * the first entry for the caller to close.
 */
package unzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文件的3DES加密解密与zip压缩解压
 */
public class TripleDes {

	private static final String ALGORITHM = "DESede";

	/**
	 * 把源文件作为一个zip条目，用3DES密钥加密写入目标文件
	 */
	public static void makeZipfile(final String key, final String zipFile,
			final String entryName, final String inFile) throws Exception {
		final Cipher cipher = Cipher.getInstance(ALGORITHM);
		// The key string's UTF-8 bytes are the raw key, so their length must suit DESede; 24 ASCII
		// characters give 24 bytes.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
				key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
		// The input opens first, so a missing source fails before the target exists; closing in
		// reverse order finishes the zip before the cipher stream writes its final padded block.
		try (InputStream in = new FileInputStream(inFile);
				ZipOutputStream out = new ZipOutputStream(new CipherOutputStream(
						new FileOutputStream(zipFile), cipher))) {
			out.putNextEntry(new ZipEntry(entryName));
			in.transferTo(out);
		}
	}

	/**
	 * 用3DES密钥解密源文件，把其中第一个zip条目写入目标文件
	 */
	public static void makeUnZipfile(final String key, final String zipFile,
			final String outFile) throws Exception {
		final Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
				key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
		try (InputStream in = firstEntry(new CipherInputStream(
						new FileInputStream(zipFile), cipher));
				OutputStream out = new FileOutputStream(outFile)) {
			in.transferTo(out);
		}
	}

	/**
	 * 把源文件压缩为目标zip文件，条目以源文件名命名
	 */
	public static void condenseFile(final String inFile, final String zipFile)
			throws Exception {
		try (InputStream in = new FileInputStream(inFile);
				ZipOutputStream out = new ZipOutputStream(
						new FileOutputStream(zipFile))) {
			// Only the base name is kept, so /tmp/x/a.bin gives the entry a.bin.
			out.putNextEntry(new ZipEntry(new File(inFile).getName()));
			in.transferTo(out);
		}
	}

	/**
	 * 把源zip文件的第一个条目解压到目标文件
	 */
	public static void decodeCCFFile(final String zipFile, final String outFile)
			throws Exception {
		try (InputStream in = firstEntry(new FileInputStream(zipFile));
				OutputStream out = new FileOutputStream(outFile)) {
			in.transferTo(out);
		}
	}

	/**
	 * 返回停在第一个zip条目上的流，没有条目或读取出错时关闭流，没有条目时返回null
	 */
	private static InputStream firstEntry(final InputStream source)
			throws IOException {
		final ZipInputStream in = new ZipInputStream(source);
		boolean found = false;
		try {
			// If getNextEntry throws, found stays false, the finally block closes the whole chain
			// and the exception propagates.
			found = in.getNextEntry() != null;
			return found ? in : null;
		} finally {
			if (!found) {
				in.close();
			}
		}
	}
}
