/*
 * Decodes an image from a stream, optionally resizes it to a bounding box, and writes it to a file
 * as JPEG. scaleToFile writes once at a given quality. scaleToMaxBytes bisects the quality until
 * the file fits a byte limit. Both resize the same way, write through writeJpeg, and delete the
 * output file when they fail, so a false result leaves no file behind.
 */
package com.dalvolix.libandroid.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapScaler {

	/** Write JPEG using specified quality */
	private static long writeJpeg(Bitmap bitmap, float quality, File outputFile) {

		// Stays -1 when opening, compressing or closing throws, so callers treat any non-positive
		// length as a failed write.
		long length = -1;

		try {
			final OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));
			// Quality 0..1 becomes Android's 0..100 scale, truncated: 0.755 gives 75.
			bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100f), out);
			out.close();
			length = outputFile.length();
		} catch (Exception ignore) {
		}

		return length;
	}

	/** Scale to jpeg file with specified quality */
	public static boolean scaleToFile(InputStream inputStream, File outFile, ImageScaleMode imageScaleMode, int maxWidth, int maxHeight, float quality) {

		// Clamps to the range 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
		final float q = Math.max(Math.min(1f, quality), 0f);


		try {

			// decodeStream returns null for data it cannot decode; getWidth then throws, and the
			// catch turns that into a false result.
			Bitmap postBitmap = BitmapFactory.decodeStream(inputStream);

			// Per-axis ratio of bound to source size, which can exceed 1 and enlarge the image; a
			// 4000x3000 source with 800x800 bounds gives 0.2 and about 0.267.
			float xScale = (float) maxWidth / postBitmap.getWidth();
			float yScale = (float) maxHeight / postBitmap.getHeight();
			int width;
			int height;

			// scale bitmap to specified bounds
			switch (imageScaleMode) {

				// don't scale

			case NOSCALE:
				break;

				// fit in bounds

			default:
				// Any mode other than NOSCALE and EXACTFIT lands here.
				if (xScale > yScale) {
					width = (int) (yScale * postBitmap.getWidth());
				} else {
					height = (int) (xScale * postBitmap.getHeight());
				}

				// Both axes take the smaller ratio so the aspect ratio is kept: the example above
				// becomes 0.2 on both axes, giving 800x600.
				yScale = Math.min(xScale, yScale);
				xScale = yScale;

				// ... and fall-through to ...

				// fill bounds

			case EXACTFIT:
				Matrix matrix = new Matrix();
				// Under EXACTFIT the two ratios stay separate, so the example is stretched to
				// 800x800.
				matrix.postScale(xScale, yScale);
				postBitmap = Bitmap.createBitmap(postBitmap, 0, 0, postBitmap.getWidth(), postBitmap.getHeight(), matrix, true);
				break;

			}

			if (writeJpeg(postBitmap, q, outFile) > 0) {
				return true;
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

		// Removes a partial or unwanted output file so that a false result never leaves one
		// behind.
		if (outFile.exists()) {
			outFile.delete();
		}

		return false;
	}


	/** Scale to jpeg of specified side that is not larger than specified bytesize */
	public static boolean scaleToMaxBytes(InputStream inputStream, File outFile, ImageScaleMode imageScaleMode, int maxWidth, int maxHeight, long maxBytesize) {

		try {

			Bitmap postBitmap = BitmapFactory.decodeStream(inputStream);

			float xScale = (float) maxWidth / postBitmap.getWidth();
			float yScale = (float) maxHeight / postBitmap.getHeight();
			int width, height;

			// scale bitmap to specified bounds
			switch (imageScaleMode) {
			case NOSCALE:
				break;

			default:
				if (xScale > yScale) {
					width = (int) (yScale * postBitmap.getWidth());
				} else {
					height = (int) (xScale * postBitmap.getHeight());
				}

				yScale = Math.min(xScale, yScale);
				xScale = yScale;

				// ... and fall-through ...
			case EXACTFIT:
				Matrix matrix = new Matrix();
				matrix.postScale(xScale, yScale);
				postBitmap = Bitmap.createBitmap(postBitmap, 0, 0, postBitmap.getWidth(), postBitmap.getHeight(), matrix, true);
				break;
			}

			// The quality window starts as minQ 0 and maxQ 2, with full quality tried first.
			float q = 1;
			float minQ = 0;
			float maxQ = 2;

			float lastWorkingQ = -1;

			int count = 0;

			// bisect the quality until the file fits or the steps run out
			while (true) {

				long length = writeJpeg(postBitmap, q, outFile);

				if (length < 0) {
					break;
				}

				// On an oversize file q becomes the new upper bound, and the next try is halfway
				// between minQ and that bound: if 1 is too big, 0.5 is next; if 0.5 then fits,
				// 0.75 is next.
				if (length > maxBytesize) {
					float t = q;
					q = minQ;
					maxQ = t;
				} else {
					lastWorkingQ = q;
				}

				float nextQ = (maxQ + q) / 2;

				// If full quality fits, nextQ is 1.5 and the loop stops after one write; otherwise
				// it stops after at most six writes.
				if (count >= 5 || nextQ > 1) {
					break;
				}

				++count;
				minQ = q;
				q = nextQ;
			}


			// The last file written may be an oversize attempt, so the best quality that fit is
			// written again.
			if (lastWorkingQ > 0) {
				long len = writeJpeg(postBitmap, lastWorkingQ, outFile);
				System.err.println("jpg size = " + len + ", q = " + lastWorkingQ);

				return true;
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

		if (outFile.exists()) {
			outFile.delete();
		}

		System.err.println("can't downsize jpg under " + maxBytesize);

		return false;
	}

}
