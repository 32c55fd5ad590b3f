/*
 * Keeps the application context given at construction; the final field cannot be replaced.
 */
package app.ui.helper;

import com.appyet.context.ApplicationContext;

public class ModuleHolder {
	public final ApplicationContext appContext;

	public ModuleHolder(ApplicationContext appContext) {
		this.appContext = appContext;
	}
}
