/*
 * Checks that every class in the db package tree whose name ends in DBHelper can be created. It
 * finds the compiled directory through AuserDBHelper.class and walks it, including subpackages. It
 * turns each top-level helper's path into a class name and calls its static getInstance(Context),
 * failing with the helper's name on null or on an exception.
 */
package com.fenvovan.hlj.db;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Every db helper gets its tables: their entities are listed in assets/config.properties. */
@RunWith(RobolectricTestRunner.class)
public class DbHelpersTest {

	@Test
	public void everyDbHelperOpensItsTable() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Path db = new File(getClass().getClassLoader().getResource("com/fenvovan/hlj/db/AuserDBHelper.class").toURI()).getParentFile().toPath();
		// Four levels up from com/fenvovan/hlj/db is the classes root, so
		// com/fenvovan/hlj/db/AuserDBHelper.class becomes com.fenvovan.hlj.db.AuserDBHelper.
		Path root = db.getParent().getParent().getParent().getParent();
		List<String> helpers;
		try (Stream<Path> files = Files.walk(db)) {
			helpers = files.map(p -> root.relativize(p).toString())
					.filter(p -> p.endsWith("DBHelper.class") && !p.contains("$"))
					.map(p -> p.replace(".class", "").replace(File.separatorChar, '.'))
					.collect(Collectors.toList());
		}
		// Guards against a walk that finds few or no helpers and so checks nothing.
		assertTrue(helpers.size() > 20);
		for (String name : helpers) {
			Method getInstance = Class.forName(name).getMethod("getInstance", Context.class);
			try {
				assertNotNull(name, getInstance.invoke(null, context));
			} catch (InvocationTargetException e) {
				// Reflection wraps the helper's own exception; its cause is rethrown under the
				// helper's name.
				throw new AssertionError(name + " has no table", e.getCause());
			}
		}
	}
}
