package com.dalvolix.libandroid.systemservices;

import android.bluetooth.BluetoothSocket;

import com.dalvolix.service.ServiceStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps an already connected socket; its streams are fetched once, at construction.
 */
class BluetoothSocketConnection implements ServiceStream {

		/**
		 * The transfer socket for the open link to this device.
		 */		
		private BluetoothSocket socket;

		/**
		 * Pointer to the connector we are set up for.
		 */		
		final BluetoothConnector owner;
		
		/**
		 * Output stream of the socket.
		 */
		private OutputStream output;
		
		/**
		 * Input stream of the socket.
		 */		
		private InputStream input;
		
		/**
		 * Construct a new connection over an already connected socket.
		 * <p>
		 * @param owner the connector that created this connection.
		 * @param socket the connected bluetooth socket.
		 */
		protected BluetoothSocketConnection(BluetoothConnector owner, BluetoothSocket socket) throws IOException {
			this.owner = owner;
			
			try {
				this.socket = socket;
				output = socket.getOutputStream();
				input = socket.getInputStream();
			} catch (IOException e) {
				// The new exception keeps only the original's text, not its cause.
				throw new IOException(e.toString());
			}
		}
		
		@Override
		public void close() {
			// Each close has its own try so one failure does not skip the rest. After close,
			// isOpen reports false.
			try {
				output.close();
			} catch (Throwable ignore) {
				ignore.printStackTrace();
			}

			try {
				input.close();
			} catch (Throwable ignore) {
				ignore.printStackTrace();
			}

			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Throwable ignore) {
				ignore.printStackTrace();
			}
			socket = null;
		}

		@Override
		public InputStream getInput() {
			return input;
		}

		@Override
		public OutputStream getOutput() {
			return output;
		}

		@Override
		public boolean isOpen() {
			// Open only means close has not been called; the link itself is not checked.
			return socket != null; 
		}
	}
