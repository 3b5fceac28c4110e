/*
 * Same list for income entries, type 1, with its own static isShow flag that takeShow reads and
 * clears, separate from the expenditure flag.
 */
package com.fenvovan.hlj.ui.group.accounts.fragment;

/**
 * 群经费的收入明细（type 1）；其余同支出页
 */
public class IncomeFragment extends ExpenditureFragment {
	public static boolean isShow = false;

	public IncomeFragment() {
	}

	public IncomeFragment(String comId) {
		super(comId);
	}

	@Override
	protected int getType() {
		return 1;
	}

	@Override
	protected boolean takeShow() {
		boolean show = isShow;
		isShow = false;
		return show;
	}
}
