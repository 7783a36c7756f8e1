package com.gartera.view.contract;

import java.util.List;

/**
 * mvp的基础View层
 */
public interface BaseView {

	/**
	 * 显示错误
	 *
	 * @param resources ResourceIds.StringIds
	 */
	void showErrors(List<Integer> resources);

	/**
	 * 设置加载状态
	 */
	void setLoading(boolean isLoading);
}
