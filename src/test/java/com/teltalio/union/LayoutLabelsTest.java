package com.teltalio.union;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 布局里的文字和输入提示是给会员看的标签: 不能是视图自己的 id (或它所在那一行的 id)
 */
public class LayoutLabelsTest {

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	@Test
	public void noLayoutShowsAViewIdAsItsLabel() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		List<String> found = new ArrayList<>();
		File[] layouts = new File("src/main/res/layout").listFiles((dir, name) -> name.endsWith(".xml"));
		for (File layout : layouts)
			check(layout.getName(), factory.newDocumentBuilder().parse(layout).getDocumentElement(), new ArrayList<>(), found);
		assertEquals("layouts: " + layouts.length, "[]", found.toString());
	}

	private static void check(String layout, Element view, List<String> ids, List<String> found) {
		String id = view.getAttributeNS(ANDROID, "id");
		id = id.substring(id.indexOf('/') + 1);
		if (!id.isEmpty())
			ids.add(id);
		for (String attribute : new String[] { "text", "hint", "contentDescription" }) {
			String value = view.getAttributeNS(ANDROID, attribute);
			if (ids.contains(value))
				found.add(layout + " " + attribute + "=" + value);
		}
		for (Node child = view.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				check(layout, (Element) child, ids, found);
		if (!id.isEmpty())
			ids.remove(ids.size() - 1);
	}
}
