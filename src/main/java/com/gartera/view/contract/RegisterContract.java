/*
 * Callbacks for creating and confirming a transaction, each with a failure variant that carries an
 * int code.
 */
package com.gartera.view.contract;

public interface RegisterContract {
	interface RegisterView extends BaseView {
		void onTransactionCreated(String id);

		void onTransactionConfirmed();

		void onTransactionCreateFailed(int code);

		void onTransactionConfirmFailed(int code);
	}
}
