// Stand-in for net.minecraft.world.item.CreativeModeTabs (Minecraft 1.20.1): one category tab per item group of the stand-in's items, search and inventory.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public final class CreativeModeTabs {
	private static final List<CreativeModeTab> TABS = new ArrayList<>();
	private static final CreativeModeTab SEARCH;

	static {
		List<ItemStack> all = new ArrayList<>();
		// Only four category tabs, while the game also has more categories plus hotbar and
		// operator tabs.
		for (String group : new String[] {"combat", "foodAndDrink", "ingredients", "tools"}) {
			List<ItemStack> items = new ArrayList<>();
			BuiltInRegistries.f_257033_.m_6566_().stream().map(BuiltInRegistries.f_257033_::m_7745_)
					.filter(item -> item.category().equals("itemGroup." + group)).forEach(item -> items.add(new ItemStack(item, 1)));
			all.addAll(items);
			TABS.add(new CreativeModeTab(CreativeModeTab.Type.CATEGORY, Component.m_237115_("itemGroup." + group), items));
		}
		SEARCH = new CreativeModeTab(CreativeModeTab.Type.SEARCH, Component.m_237115_("itemGroup.search"), all);
		TABS.add(SEARCH);
		TABS.add(new CreativeModeTab(CreativeModeTab.Type.INVENTORY, Component.m_237115_("itemGroup.inventory"), List.of()));
	}

	private CreativeModeTabs() {
	}

	public static List<CreativeModeTab> m_257388_() { return TABS; }
	public static CreativeModeTab m_258007_() { return SEARCH; }
}
