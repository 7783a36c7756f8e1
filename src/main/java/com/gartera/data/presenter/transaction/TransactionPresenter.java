/*
 * Creates a transaction for a product and then confirms it by polling. createTransaction gives the
 * new id to the view, and the view then calls confirmTransaction. While the confirm reply has a
 * type other than 1, or fails with fewer than 30 retries counted, scheduleRetry posts this object
 * on the main looper after three seconds, and run confirms the stored transactionId again. Loading
 * stays on during polling and is cleared only when confirmation succeeds or the error retries run
 * out. cancelPolling stops queued retries.
 */
package com.gartera.data.presenter.transaction;

import android.os.Handler;
import android.os.Looper;

import com.gartera.bean.BaseResponse;
import com.gartera.bean.param.ConfirmTransactionInfoParam;
import com.gartera.bean.param.TransactionParam;
import com.gartera.bean.response.TransactionResponse;
import com.gartera.bean.response.account.BalanceResponse;
import com.gartera.view.contract.RegisterContract;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.transaction.ConfirmTransactionInfoRequest;
import com.gartera.http.transaction.TransactionRequest;

import java.lang.ref.WeakReference;

public class TransactionPresenter extends BasePresenter implements Runnable {

    private WeakReference<RegisterContract.RegisterView> view;
    private String transactionRequest;
    private String confirmRequest;

    private String transactionId;
    /**
     * Created on the first retry and bound to the main looper, so run and the next request start
     * on the main thread. cancelPolling sets it to null, and a later scheduleRetry creates a new
     * one.
     */
    private Handler handler;
    /**
     * Counts every scheduled retry, from both the type check and the error path. It is reset only
     * when a transaction is created.
     */
    private int retryCount;

    public TransactionPresenter(RegisterContract.RegisterView view) {
        this.view = new WeakReference<>(view);
    }

    public void createTransaction(String productId) {
        if (view.get() != null) {
            view.get().setLoading(true);
        }
        TransactionParam param = new TransactionParam(productId);
        transactionRequest = new TransactionRequest(param).execute(this, TransactionResponse.class);
    }

    public void confirmTransaction(String transactionId) {
        this.transactionId = transactionId;
        if (view.get() != null) {
            view.get().setLoading(true);
        }
        ConfirmTransactionInfoParam param = new ConfirmTransactionInfoParam(this.transactionId);
        confirmRequest = new ConfirmTransactionInfoRequest(param).execute(this, BalanceResponse.class);
    }

    public void cancelPolling() {
        // Only queued retries are removed. A confirm reply that arrives afterwards can still
        // schedule a new retry on a fresh handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onSuccess(String requestTag, Object data) {
        if (requestTag.equals(transactionRequest)) {
            // A new transaction starts polling with a fresh retry budget.
            retryCount = 0;
            if (view.get() != null) {
                view.get().setLoading(false);
            }

            if (view.get() != null) {
                TransactionResponse response = (TransactionResponse) data;
                view.get().onTransactionCreated(response.getTransactionId());
            }
        } else if (requestTag.equals(confirmRequest)) {
            BaseResponse response = (BaseResponse) data;
            // Type 1 means confirmed. Any other type triggers another confirm with the same id and
            // leaves loading on.
            if (response.getType() != 1) {
                scheduleRetry();
            } else {
                if (view.get() != null) {
                    view.get().setLoading(false);
                    view.get().onTransactionConfirmed();
                }
            }
        }
    }

    @Override
    public void onError(String requestTag, int code, Object data) {
        if (requestTag.equals(transactionRequest)) {
            if (view.get() != null) {
                view.get().setLoading(false);
            }

            if (view.get() != null) {
                view.get().onTransactionCreateFailed(code);
            }
        } else if (requestTag.equals(confirmRequest)) {
            // With retryCount at 29, a failure schedules the 30th retry. If that confirm also
            // fails, 30 < 30 is false and the view gets onTransactionConfirmFailed.
            if (retryCount < 30) {
                scheduleRetry();
            } else {
                if (view.get() != null) {
                    view.get().setLoading(false);
                    view.get().onTransactionConfirmFailed(code);
                }
            }
        }
    }

    @Override
    public void run() {
        // Reuses the stored id. confirmTransaction switches loading on again and replaces
        // confirmRequest, so only the newest confirm reply matches the tag.
        confirmTransaction(transactionId);
    }

    private void scheduleRetry() {
        retryCount++;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacksAndMessages(this);
        // Three seconds apart, 30 error retries give about 90 seconds of polling plus the request
        // times.
        handler.postDelayed(this, 3000);
    }
}
