/*
 * Builds a Swing window with source-path, target-path and key fields and five buttons that
 * encrypt, decrypt, compress or decompress a file, or exit. Each file action hides the frame and
 * calls one of the private static helpers below with the current field texts. It then shows the
 * returned success text, or the thrown exception's message, in a dialog and shows the frame again.
 * The helpers hand the real work to TripleDes and turn any failure into a RuntimeException naming
 * both paths, so each handler needs only one catch.
 */
package unzip;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Adusentmanager extends JFrame {

	private static final long serialVersionUID = -4727244592614457239L;

	public static void main(final String[] args) {
		final JFrame app = new JFrame("文件处理器");
		app.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		app.setSize(500,155); 
		app.setLocationRelativeTo(null); 
		final Container c = app.getContentPane();
		c.setLayout(new FlowLayout());
		final JTextField sourceFile = new JTextField("源文件",40);
		final JTextField targetFile = new JTextField("目标文件",40);
		// The key field starts filled with a 24-character value; its text is read only when a
		// button is clicked, so edits apply to the next action.
		final JTextField key = new JTextField("123456789123456789123456",40);
		final JButton encryptButton = new JButton("加密");
		final JButton decryptButton = new JButton("解密");
		final JButton cancelButton = new JButton("取消");
		final JButton compressButton = new JButton("加压");
		final JButton decompressButton = new JButton("解压");
		c.add(sourceFile);
		c.add(targetFile);
		c.add(key);
		c.add(encryptButton);
		c.add(decryptButton);
		c.add(compressButton);
		c.add(decompressButton);
		c.add(cancelButton);
		encryptButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// The frame is hidden before the blocking call and shown again after the
				// try/catch, so it returns whether the helper succeeds or throws; the dialogs use
				// a null parent so they can appear while the frame is hidden.
				app.setVisible(false);
				try {
					// zip takes its arguments as key, target, source, so the target field becomes
					// fileName and the source field becomes filePath.
					final String s = zip(key.getText(),targetFile.getText(),sourceFile.getText());
					JOptionPane.showMessageDialog(
							null,
							s,
							"注意!",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (final Exception e2) {
					JOptionPane.showMessageDialog(
							null,
							e2.getMessage(),
							"注意!",
							JOptionPane.ERROR_MESSAGE);
				}
				app.setVisible(true);
			}
		});
		decryptButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				app.setVisible(false);
				try {
					final String s = unzip(key.getText(),
							targetFile.getText(), sourceFile.getText());
					JOptionPane.showMessageDialog(
							null,
							s,
							"注意!",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (final Exception e2) {
					JOptionPane.showMessageDialog(
							null,
							e2.getMessage(),
							"注意!",
							JOptionPane.ERROR_MESSAGE);
				}
				app.setVisible(true);
			}
		});
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// The frame stays hidden while the confirmation is open; any answer other than OK,
				// including closing the dialog, brings it back.
				app.setVisible(false);
				if (JOptionPane.showConfirmDialog(
						null,
						"确定关闭吗？",
						"确认",
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					System.exit(0);
				} else {
					app.setVisible(true);
				}
			}
		});
		compressButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(final ActionEvent e) {
				app.setVisible(false);
				try {
					final String s = createZip(sourceFile.getText(),
							targetFile.getText());
					JOptionPane.showMessageDialog(
							null,
							s,
							"注意!",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (final Exception e2) {
					JOptionPane.showMessageDialog(
							null,
							e2.getMessage(),
							"注意!",
							JOptionPane.ERROR_MESSAGE);
				}
				app.setVisible(true);
			}
		});
		decompressButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(final ActionEvent e) {
				app.setVisible(false);
				try {
					final String s = createUnZip(sourceFile.getText(),
							targetFile.getText());
					JOptionPane.showMessageDialog(
							null,
							s,
							"注意!",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (final Exception e2) {
					JOptionPane.showMessageDialog(
							null,
							e2.getMessage(),
							"注意!",
							JOptionPane.ERROR_MESSAGE);
				}
				app.setVisible(true);
			}
		});
		app.setVisible(true);
	}

	/**
	 * Calls TripleDes.makeZipfile with the target before the source and an empty string between
	 * them; any exception is rethrown as a RuntimeException carrying both paths and the cause's
	 * toString.
	 */
	private static String zip(final String key,
			final String fileName,
			final String filePath) {
		try {
			TripleDes.makeZipfile(key, fileName, "", filePath);
			return "文件:[" + filePath + "],加密到:[" + fileName + "]成功";
		} catch (final Exception e) {
			throw new RuntimeException("文件:[" + filePath
					+ "],加密到:[" + fileName + "]异常:" + e.toString());
		}
	}

	/**
	 * makeUnZipfile receives the source before the target, the reverse of the order used in zip. A
	 * NullPointerException is reported with a hint about the key instead of its own text. That
	 * catch must stay before the general one, or the compiler rejects it as unreachable.
	 */
	private static String unzip(final String key,
			final String fileName,
			final String filePath) {
		try {
			TripleDes.makeUnZipfile(key, filePath, fileName);
			return "文件:[" + filePath + "],解密到:[" + fileName + "]成功";
		} catch (final NullPointerException e) {
			throw new RuntimeException("文件:[" + filePath
					+ "],解密到:[" + fileName + "]异常:"
					+ "注意密钥的正确性");
		} catch (final Exception e) {
			throw new RuntimeException("文件:[" + filePath
					+ "],解密到:[" + fileName + "]异常:" + e.toString());
		}
	}

	/**
	 * 压缩源文件到目标文件，失败时删除已生成的目标文件
	 */
	private static String createZip(final String filePath,
			final String fileName) {
		try {
			TripleDes.condenseFile(filePath, fileName);

			return "文件:[" + filePath + "],加压到:[" + fileName + "]成功";
		} catch (final Exception e) {
			// Deleting the partial target keeps a half-written output from being left behind. The
			// result of delete is ignored, so the original error is still the one thrown.
			final File zFile = new File(fileName);
			if(zFile.exists()){
				zFile.delete();
			}
			throw new RuntimeException("文件:[" + filePath
					+ "],加压到:[" + fileName + "]异常:" + e.toString());
		}

	}

	private static String createUnZip(final String filePath,
			final String fileName) {
		try {
			// Unlike createZip, a failed decompression leaves any target already written in place
			// and prints the stack trace before wrapping the error.
			TripleDes.decodeCCFFile(filePath, fileName);

			return "文件:[" + filePath + "],解压到:[" + fileName + "]成功";
		} catch (final Exception e) {
			e.printStackTrace();
			throw new RuntimeException("文件:[" + filePath
					+ "],解压到:[" + fileName + "]异常:" + e.toString());
		}

	}
}
