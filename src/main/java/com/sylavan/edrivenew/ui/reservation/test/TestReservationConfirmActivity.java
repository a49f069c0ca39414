/*
 * Mock-exam order confirmation. onCreate reads the order extra once, fills every label from it and
 * computes the service fee and total. The pay button is the only call to the server, and only a
 * code-0 reply closes the screen; a network failure shows a toast.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.ReservationStudentInfo;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.orderbean.OrderPersonBean;
import com.sylavan.edrivenew.util.FormatUtil;
import com.sylavan.edrivenew.widget.SylavanDialog;

import org.json.JSONObject;

/**
 * 模拟考试订单确认与支付。Opened with the order as the Serializable extra "orderBean"; the pay
 * button sends its orderId to student/submitPay. A reply other than 0 is shown with its "msg".
 */
public class TestReservationConfirmActivity extends BaseActivity {

	private OrderPersonBean mOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_order_confirm);
		// The order must be present, since its fields are read immediately below.
		mOrder = (OrderPersonBean) getIntent().getSerializableExtra("orderBean");
		((TextView) findViewById(R.id.header_title)).setText("确认订单");
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.confirm_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitPay();
			}
		});

		StringBuilder students = new StringBuilder();
		for (ReservationStudentInfo info : mOrder.getStudent()) {
			// The separator goes only between names, e.g. "张三、李四".
			students.append(students.length() > 0 ? "、" : "").append(info.getName());
		}
		// The service fee is the one the submit screen and the order list show.
		double money = Double.parseDouble(mOrder.getMoney());
		// For money 100 and an EXAM_MORE of 5, fee = 105 * 2 / 100 + 5 = 7.1 and the total is
		// 107.1.
		double fee = ((money + AppConfig.EXAM_MORE) * 2 / 100) + AppConfig.EXAM_MORE;
		setText(R.id.confirm_order_id, "订单号：" + mOrder.getOrderId());
		// Any subject value other than "3" is shown as 科目二.
		setText(R.id.confirm_subject, "科目：" + (mOrder.getOrderSub().equals("3") ? "科目三" : "科目二") + "(" + mOrder.getOrderType() + ")");
		setText(R.id.confirm_place, "考场：" + mOrder.getName());
		setText(R.id.confirm_time, "时间：" + mOrder.getOrderDate() + " " + mOrder.getOrderTime() + "点");
		setText(R.id.confirm_car, "车辆：" + mOrder.getCarNum() + "号车(" + mOrder.getCarBrand() + ") " + mOrder.getCarName());
		setText(R.id.confirm_index, "排号：第" + mOrder.getOrderIndex() + "位");
		setText(R.id.confirm_students, "学员：" + students);
		setText(R.id.confirm_money, "模考费：￥" + mOrder.getMoney());
		setText(R.id.confirm_fee, "服务费：￥" + FormatUtil.formatDouble(fee));
		setText(R.id.confirm_total, "合计：￥" + FormatUtil.formatDouble(money + fee));
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private void submitPay() {
		showDialog();
		NetApi.submitPay(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				if (code == 0) {
					showToast("支付成功");
					finish();
				} else {
					String msg = jsonObj.optString("msg");
					// An empty msg falls back to a fixed text, and the screen stays open for
					// another try.
					new SylavanDialog(TestReservationConfirmActivity.this, null)
							.showAlertDialog(msg.equals("") ? "支付未完成" : msg);
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("支付失败，请稍后再试！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		}, mOrder.getOrderId());
	}
}
