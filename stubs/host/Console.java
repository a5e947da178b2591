// Stand-in host: the console that plays the game's part. Each line is one command; it calls what the game would call
// (the player's keyboard and mouse, the server's dispatcher, the game's events) and prints what the game would show.
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Console {
	private static final String USAGE = "commands: /<command>, give <item>[{nbt}] [count], item, tooltip, screen, click X Y, type TEXT, "
			+ "key NAME [ctrl] [shift], scroll X Y AMOUNT, use, release, tick [N], attack, hurt, status, creative [tab], quit";
	private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("enter", GLFW.GLFW_KEY_ENTER),
			Map.entry("backspace", GLFW.GLFW_KEY_BACKSPACE), Map.entry("delete", GLFW.GLFW_KEY_DELETE), Map.entry("left", GLFW.GLFW_KEY_LEFT),
			Map.entry("right", GLFW.GLFW_KEY_RIGHT), Map.entry("home", GLFW.GLFW_KEY_HOME), Map.entry("end", GLFW.GLFW_KEY_END),
			Map.entry("tab", GLFW.GLFW_KEY_TAB), Map.entry("escape", GLFW.GLFW_KEY_ESCAPE), Map.entry("a", GLFW.GLFW_KEY_A),
			Map.entry("c", GLFW.GLFW_KEY_C), Map.entry("v", GLFW.GLFW_KEY_V), Map.entry("x", GLFW.GLFW_KEY_X));

	private static final Pattern GIVE = Pattern.compile("give ([a-z0-9_:./-]+)(\\{.*})?(?: +(\\d+))?");
	private final Game game;
	private final PrintStream out;
	private int chatShown;

	private Console(Game game, PrintStream out) {
		this.game = game;
		this.out = out;
	}

	public static void run(InputStream in, PrintStream out) throws Exception {
		Console console = new Console(new Game(), out);
		out.println("Shards Item Editor console. " + USAGE);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null; ) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			out.println("> " + line);
			if (line.equals("quit")) break;
			try {
				console.command(line);
			} catch (RuntimeException e) { out.println("error: " + e); }
			console.showChat();
		}
	}

	private void showChat() { for (; chatShown < game.player.chat().size(); chatShown++) out.println("chat: " + game.player.chat().get(chatShown)); }

	private Screen screen() {
		Screen screen = Minecraft.m_91087_().f_91080_;
		if (screen == null) throw new IllegalStateException("no screen is open");
		return screen;
	}

	private void command(String line) {
		String[] w = line.split(" +");
		ServerPlayer player = game.player;
		switch (w[0]) {
			case "give" -> {
				Matcher m = GIVE.matcher(line);
				if (!m.matches()) throw new IllegalArgumentException("give <item>[{nbt}] [count]");
				Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(m.group(1)));
				if (item == null) throw new IllegalArgumentException("unknown item " + m.group(1));
				ItemStack stack = new ItemStack(item, m.group(3) == null ? 1 : Integer.parseInt(m.group(3)));
				try {
					if (m.group(2) != null) stack.m_41751_(TagParser.m_129359_(m.group(2)));
				} catch (CommandSyntaxException e) { throw new IllegalArgumentException(e.getMessage()); }
				player.m_8061_(EquipmentSlot.MAINHAND, stack);
				out.println("holding " + player.m_21205_());
			}
			case "item" -> printItem(player.m_21205_());
			case "tooltip" -> (player.m_21205_().m_41619_() ? java.util.List.<net.minecraft.network.chat.Component>of() : player.m_21205_().m_41651_(player)).forEach(c -> out.println("  " + c.getString()));
			case "screen" -> printScreen();
			case "click" -> {
				double x = Double.parseDouble(w[1]), y = Double.parseDouble(w[2]);
				out.println(screen().m_6375_(x, y, 0) ? "clicked" : "nothing there");
				if (Minecraft.m_91087_().f_91080_ != null) Minecraft.m_91087_().f_91080_.m_6348_(x, y, 0);
			}
			case "type" -> {
				String text = line.substring(line.indexOf(' ') + 1);
				for (char c : text.toCharArray()) screen().m_5534_(c, 0);
			}
			case "key" -> {
				Integer code = KEYS.get(w[1].toLowerCase(Locale.ROOT));
				if (code == null) throw new IllegalArgumentException("unknown key " + w[1]);
				String mods = line.toLowerCase(Locale.ROOT);
				Screen.setModifiers(mods.contains(" ctrl"), mods.contains(" shift"));
				try {
					screen().m_7933_(code, 0, 0);
				} finally { Screen.setModifiers(false, false); }
			}
			case "scroll" -> screen().m_6050_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
			case "use" -> {
				game.use();
				out.println(player.m_6117_() ? "using " + player.m_21205_() + " (" + player.m_21212_() + " ticks)" : "used " + player.m_21205_());
			}
			case "release" -> {
				player.m_21253_();
				out.println("released");
			}
			case "tick" -> {
				int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
				for (int i = 0; i < n; i++) game.tick();
				out.println("time " + game.level.m_46467_());
			}
			case "attack" -> {
				if (!game.mob.m_6084_()) game.spawnMob();
				player.m_5706_(game.mob);
				out.println("mob health " + game.mob.m_21223_() + (game.mob.m_6084_() ? "" : " (died)"));
			}
			case "hurt" -> {
				player.m_6469_(game.mob.m_269291_().m_269333_(game.mob), 2);
				out.println("player health " + player.m_21223_());
			}
			case "status" -> printStatus();
			case "creative" -> {
				CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen(player);
				Minecraft.m_91087_().m_91152_(screen);
				String name = w.length > 1 ? w[1] : "combat";
				CreativeModeTab tab = CreativeModeTabs.m_257388_().stream().filter(t -> t.m_40786_().getString().endsWith("." + name)).findFirst()
						.orElseThrow(() -> new IllegalArgumentException("unknown tab " + name));
				screen.selectTab(tab);
				out.println("creative inventory open on " + tab.m_40786_().getString());
			}
			default -> {
				if (line.startsWith("/")) out.println("result " + game.server.m_129892_().m_230957_(player.m_20203_(), line.substring(1)));
				else out.println(USAGE);
			}
		}
	}

	private void printItem(ItemStack stack) {
		if (stack.m_41619_()) {
			out.println("empty hand");
			return;
		}
		out.println(stack.m_41720_() + " x" + stack.m_41613_() + " nbt " + (stack.m_41782_() ? stack.m_41783_() : "{}"));
		out.println("max stack size " + stack.m_41741_() + ", max damage " + stack.m_41776_() + ", damage " + stack.m_41773_() + ", rarity "
				+ stack.m_41791_() + ", foil " + stack.m_41790_() + ", use duration " + stack.m_41779_() + ", use animation " + stack.m_41780_());
		out.println("fire immune when dropped " + new ItemEntity(game.level, 0, 64, 0, stack.m_41777_()).m_5825_());
	}

	private void printScreen() {
		Screen screen = Minecraft.m_91087_().f_91080_;
		if (screen == null) {
			out.println("no screen open");
			return;
		}
		out.println(screen.getClass().getSimpleName());
		int i = 0;
		for (GuiEventListener child : screen.m_6702_()) {
			StringBuilder sb = new StringBuilder("  [" + i++ + "] " + child.getClass().getSimpleName());
			if (child instanceof AbstractWidget w) {
				sb.append(" ").append(w.m_252754_()).append(",").append(w.m_252907_()).append(" ").append(w.m_5711_()).append("x").append(w.m_93694_())
						.append(" '").append(w.m_6035_().getString()).append("'");
				if (!w.f_93623_) sb.append(" inactive");
			}
			if (child instanceof EditBox box) sb.append(" value='").append(box.m_94155_()).append("'").append(box.textColor() == 0xFFFF5555 ? " invalid" : "");
			try {
				Method selected = child.getClass().getMethod("isSelected");
				if ((boolean) selected.invoke(child)) sb.append(" selected");
			} catch (ReflectiveOperationException ignored) {
				// only the mod's buttons tell whether they are selected
			}
			try {
				Method value = child.getClass().getMethod("getValue");
				sb.append(" value='").append(value.invoke(child)).append("'");
			} catch (ReflectiveOperationException ignored) {
				// a widget with no text value
			}
			if (child.m_93696_()) sb.append(" focused");
			out.println(sb);
		}
		GuiGraphics g = new GuiGraphics();
		screen.m_88315_(g, -1, -1, 0);
		g.text().forEach(t -> out.println("  text " + t));
	}

	private void printStatus() {
		for (LivingEntity e : new LivingEntity[] {game.player, game.mob}) {
			out.println(e.name() + ": health " + e.m_21223_() + "/" + e.m_21233_() + " at " + e.m_20182_() + (e.fireTicks() > 0 ? " burning " + e.fireTicks() + "t" : "")
					+ (e.m_6084_() ? "" : " dead"));
			for (MobEffectInstance fx : e.m_21220_()) {
				out.println("  effect " + BuiltInRegistries.f_256974_.m_7981_(fx.m_19544_()) + " " + (fx.m_19564_() + 1) + " (" + fx.m_19557_() + "t)");
			}
			e.attributes().forEach((attribute, instance) -> printAttribute(BuiltInRegistries.f_256951_.m_7981_(attribute), instance));
		}
		game.player.m_36335_().all().forEach((item, ticks) -> out.println("  cooldown " + item + " " + ticks + "t"));
		if (game.player.m_6117_()) out.println("  using " + game.player.m_21205_() + ", " + game.player.m_21212_() + " ticks left");
		game.player.bossBars().forEach(bar -> out.println("  boss bar " + bar));
		game.level.events().forEach(event -> out.println("  " + event));
		game.player.chat().stream().skip(Math.max(0, game.player.chat().size() - 5)).forEach(line -> out.println("  chat " + line));
	}

	private void printAttribute(ResourceLocation id, AttributeInstance instance) {
		if (instance.modifiers().isEmpty()) return;
		out.println("  attribute " + id + " " + instance.m_22135_() + " " + instance.modifiers().stream().map(Object::toString).collect(Collectors.joining(", ", "[", "]")));
	}
}
