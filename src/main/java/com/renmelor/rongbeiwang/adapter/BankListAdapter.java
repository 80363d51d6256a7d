/*
 * Lists the user's bank cards and runs the deletion of one through a chain of listeners and a
 * handler. A delete click opens a confirm dialog, and confirming records selectedPosition, shows
 * progressDialog and asks RequestHelper for a timestamp. That timestamp returns to BankCardHandler
 * as what 0 and triggers deleteBank, whose reply comes back as DELETE_SUCCESS_WHAT for
 * handleDeleteResponse. The package-private fields are the state these helper classes read and
 * write.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.renmelor.R;
import com.renmelor.rongbeiwang.model.Bank;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.ui.BanksActivity;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListAdapter extends BaseAdapter {

    /**
     * Message code of the delete reply; it must differ from 0 and from RequestHelper's codes
     * because BankCardHandler switches on all of them.
     */
    static final int DELETE_SUCCESS_WHAT = 10;

    Context context;
    ArrayList<Bank> banks;
    /**
     * Row chosen for deletion, written by DeleteConfirmListener and read when the timestamp and
     * the reply arrive, so it holds the most recently confirmed row.
     */
    int selectedPosition;
    /**
     * Shown on confirmation and dismissed by either error message or by handleDeleteResponse.
     */
    LoadingDialog progressDialog;

    private LayoutInflater inflater;

    /**
     * Created with the adapter, so its messages are handled on the thread that built the adapter.
     */
    Handler handler = new BankCardHandler(this);


    public BankListAdapter(Context context, ArrayList<Bank> banks) {
        this.context = context;
        this.banks = banks;
        inflater = LayoutInflater.from(context);
        progressDialog = new LoadingDialog(context);
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_bank, null);
            viewHolder = new BankCardViewHolder();
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.imgBankName);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.texBankName);
            viewHolder.deleteButton = (Button) convertView.findViewById(R.id.butBankDel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BankCardViewHolder) convertView.getTag();
        }
        Bank bank = banks.get(position);
        // A new ImageLoader is made on each bind to load the logo from getBlog into the row.
        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.displayImage(viewHolder.logoView, bank.getBlog());
        viewHolder.nameView.setText(bank.getBankname() + "\t" + bank.getBankcode());
        // Cards whose is_quick is exactly "1" get no delete button; visibility is set both ways
        // because rows are recycled.
        if ("1".equals(bank.getIs_quick())) {
            viewHolder.deleteButton.setVisibility(View.GONE);
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        // A fresh listener captures this bind's position, replacing the one a recycled row had.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        return convertView;
    }

    void deleteBank(String timestamp, int currentItem) {
        // The user id comes from stored preferences, "" when absent; both ids go with the
        // timestamp to the delBanks request, whose reply returns as DELETE_SUCCESS_WHAT.
        String userid = (String) SPUtils.get(context, "RONGBEIWANG_APP_CONTENT_3", "");
        String bankid = banks.get(currentItem).getBankid();
        ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("userid", userid));
        requestParams.add(new BasicNameValuePair("bankid", bankid));
        RequestHelper.request("delBanks", requestParams, timestamp, handler, DELETE_SUCCESS_WHAT);
    }

    /**
     * The dialog is dismissed before the reply is read. Code 1 removes the entry at selectedPosition and
     * needs context to be a BanksActivity. If the reply lacks valid JSON or "code", only the stack
     * trace is printed.
     */
    void handleDeleteResponse(String result) {
        JSONObject jsonRoot;
        try {
            progressDialog.dismiss();
            jsonRoot = new JSONObject(result);
            int code = jsonRoot.getInt("code");
            if (1 == code) {
                // Removes the same row the request named. Example: {"code":1} removes it, while
                // {"code":0} keeps it and shows a toast.
                banks.remove(selectedPosition);
                notifyDataSetChanged();
                ((BanksActivity) context).resizeBankList();
            } else {
                ToastUtlis.showShort(context, "删卡失败，请稍候请重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the logo, name and delete button of one row.
     */
    static class BankCardViewHolder {
        ImageView logoView;
        TextView nameView;
        Button deleteButton;

    }
}
