/*
 * EditText that validates its own content. onCheckEmpty shows or clears an error depending on the
 * isCheckEmpty flag, and losing focus reports one result to a registered check listener. The check
 * methods run regex checks from Regex on the trimmed text. setMaxLength limits input through an
 * input filter, and setMinValue sets the bound that the length check compares against. The isCheck
 * flags are plain stored settings.
 */
package jp.co.solnonor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import jp.co.solnonor.android.listener.OnCheckEmailListener;
import jp.co.solnonor.android.listener.OnCheckKanjiListener;
import jp.co.solnonor.android.listener.OnCheckKatakanaListener;
import jp.co.solnonor.android.listener.OnCheckLengthListener;
import jp.co.solnonor.android.listener.OnCheckPhoneNumberListener;
import jp.co.solnonor.android.listener.OnEmptyListener;
import jp.co.solnonor.android.util.Regex;

public class DWHEditText extends EditText implements OnEmptyListener {

	private boolean isCheckEmpty = false;
	private boolean isCheckEmail = false;
	private boolean isCheckPhoneNumber = false;
	private boolean isCheckKanji = false;
	private boolean isCheckKatakana = false;
	private boolean isCheckNumber = false;
	private boolean isCheckMaxLength = false;
	private boolean isCheckMinLength = false;
	/**
	 * The defaults leave the range open; min_value is compared against the trimmed text length in
	 * onFocusChanged.
	 */
	protected int max_value = Integer.MAX_VALUE;
	protected int min_value = Integer.MIN_VALUE;

	private OnCheckEmailListener mOnCheckEmailListener;
	private OnCheckKanjiListener mOnCheckKanjiListener;
	private OnCheckKatakanaListener mOnCheckKatakanaListener;
	private OnCheckPhoneNumberListener mOnCheckPhoneNumberListener;
	private OnCheckLengthListener mOnCheckLengthListener;

	public DWHEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DWHEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DWHEditText(Context context) {
		super(context);
	}

	@Override
	public void onCheckEmpty(String message) {
		// Text is trimmed, so whitespace alone counts as empty. With the check turned off, any
		// earlier error is cleared.
		if(isCheckEmpty && this.getText().toString().trim().length()==0){
			this.setError(message);
		}else{
			this.setError(null);
		}
	}

	public void setCheckEmpty(boolean isCheckEmpty) {
		this.isCheckEmpty = isCheckEmpty;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Only focus loss triggers a check, and only the first non-null listener, in the order
		// length, phone, email, is called. For example, with both phone and email listeners set,
		// only the phone result is reported.
		if(!focused){
			
			if (checkLengthListener(mOnCheckLengthListener)) {
				// With the default min_value of Integer.MIN_VALUE this is always true. After
				// setMinValue(8), the text "abc" gives 3 >= 8, which is false.
				boolean isValid = getTextString().length() >= min_value;
				
				mOnCheckLengthListener.onCheckMaxmin(isValid);
			
			} else if (checkPhoneNumberListener(mOnCheckPhoneNumberListener)) {
				
				boolean isValid = checkPhoneNumber();
				
				mOnCheckPhoneNumberListener.onCheckPhonenumber(isValid);
				
			} else if (checkEmailListener(mOnCheckEmailListener)) {
				boolean isEmailValid = checkEmail();
				mOnCheckEmailListener.onCheckEmail(isEmailValid);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

	}

	public boolean isCheckMinLength() {
		return isCheckMinLength;
	}

	public void setCheckMinLength(boolean isCheckMinLength) {
		this.isCheckMinLength = isCheckMinLength;
	}

	public boolean isCheckMaxLength() {
		return isCheckMaxLength;
	}

	public void setCheckMaxLength(boolean isCheckMaxLength) {
		this.isCheckMaxLength = isCheckMaxLength;
	}
	
	public boolean isCheckEmpty() {
		return isCheckEmpty;
	}

	public boolean isCheckEmail() {
		return isCheckEmail;
	}

	public void setCheckEmail(boolean isCheckEmail) {
		this.isCheckEmail = isCheckEmail;
	}

	public boolean isCheckPhoneNumber() {
		return isCheckPhoneNumber;
	}

	public void setCheckPhoneNumber(boolean isCheckPhoneNumber) {
		this.isCheckPhoneNumber = isCheckPhoneNumber;
	}

	public boolean isCheckKanji() {
		return isCheckKanji;
	}

	public void setCheckKanji(boolean isCheckKanji) {
		this.isCheckKanji = isCheckKanji;
	}

	public boolean isCheckKatakana() {
		return isCheckKatakana;
	}

	public void setCheckKatakana(boolean isCheckKatakana) {
		this.isCheckKatakana = isCheckKatakana;
	}

	public boolean isCheckNumber() {
		return isCheckNumber;
	}

	public void setCheckNumber(boolean isCheckNumber) {
		this.isCheckNumber = isCheckNumber;
	}

	public OnCheckEmailListener getOnCheckEmailListener() {
		return mOnCheckEmailListener;
	}

	public void setOnCheckEmailListener(
			OnCheckEmailListener onCheckEmailListener) {
		this.mOnCheckEmailListener = onCheckEmailListener;
	}

	public OnCheckKanjiListener getOnCheckKanjiListener() {
		return mOnCheckKanjiListener;
	}

	public void setOnCheckKanjiListener(OnCheckKanjiListener mOnCheckKanjiListener) {
		this.mOnCheckKanjiListener = mOnCheckKanjiListener;
	}

	public OnCheckKatakanaListener getOnCheckKatakanaListener() {
		return mOnCheckKatakanaListener;
	}

	public void setOnCheckKatakanaListener(
			OnCheckKatakanaListener onCheckKatakanaListener) {
		this.mOnCheckKatakanaListener = onCheckKatakanaListener;
	}

	public OnCheckPhoneNumberListener getOnCheckPhoneNumberListener() {
		return mOnCheckPhoneNumberListener;
	}

	public void setOnCheckPhoneNumberListener(
			OnCheckPhoneNumberListener mOnCheckPhoneNumberListener) {
		this.mOnCheckPhoneNumberListener = mOnCheckPhoneNumberListener;
	}

	public OnCheckLengthListener getOnCheckLengthListener() {
		return mOnCheckLengthListener;
	}

	public void setOnCheckLengthListener(
			OnCheckLengthListener onCheckLengthListener) {
		this.mOnCheckLengthListener = onCheckLengthListener;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

	}

	public boolean checkEmail() {
		return Regex.checkEmail(getTextString());
	}

	public boolean checkPhoneNumber() {
		return Regex.checkPhone(getTextString());
	}

	public boolean checkNumber() {
		return Regex.checkNumber(getTextString());
	}

	public boolean checkKanji() {
		return Regex.checkKanji(getTextString());
	}

	public boolean checkKatakana() {
		return Regex.checkKatakana(getTextString());
	}

	/**
	 * Every check method goes through this trimmed text, so leading and trailing spaces never
	 * affect the result.
	 */
	public String getTextString() {
		return this.getText().toString().trim();
	}

	public void setMaxLength(int length) {
		// Replaces the whole filter array, so any filters set earlier are dropped.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(length);
		setFilters(FilterArray);
	}

	public void setMaxValue(int value) {
		max_value = value;
	}

	public void setMinValue(int value) {
		min_value = value;
	}

	/**
	 * Uses the untrimmed text, unlike getTextString, so " 12", empty text and numbers beyond the
	 * int range all return 0.
	 */
	public int getValue() {
		try {
			return Integer.parseInt(this.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private boolean checkEmailListener(OnCheckEmailListener listener) {
		return listener != null;
	}

	private boolean checkKanjiListener(OnCheckKanjiListener listener) {
		return listener != null;
	}

	private boolean checkKatakanaListener(OnCheckKatakanaListener listener) {
		return listener != null;
	}

	private boolean checkLengthListener(OnCheckLengthListener listener) {
		return listener != null;
	}

	private boolean checkPhoneNumberListener(OnCheckPhoneNumberListener listener) {
		return listener != null;
	}

}
