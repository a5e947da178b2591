// Stand-in host: one game in one process, as FML and Minecraft would run it. It finds the mod's classes by their annotations,
// constructs the @Mod class, registers every @Mod.EventBusSubscriber on the Forge bus, then starts the integrated server
// (whose Commands post RegisterCommandsEvent) with one level, an operator player and a mob beside the player.
package host;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class Game {
	public final MinecraftServer server;
	public final ServerLevel level;
	public final ServerPlayer player;
	public Mob mob;

	public Game() throws IOException, ReflectiveOperationException, URISyntaxException {
		MinecraftForge.EVENT_BUS.clear();
		Minecraft.m_91087_().m_91152_(null);
		loadMods();
		server = new MinecraftServer();
		level = server.m_129783_();
		player = new ServerPlayer("Dev", level, 2);
		player.m_6021_(0, 64, 0);
		level.m_7967_(player);
		spawnMob();
	}

	private void loadMods() throws IOException, ReflectiveOperationException, URISyntaxException {
		ClassLoader classes = Game.class.getClassLoader();
		Path root = Path.of(classes.getResource("META-INF/mods.toml").toURI()).getParent().getParent();
		List<Class<?>> mods = new ArrayList<>();
		List<Class<?>> subscribers = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
				ClassNode node = new ClassNode();
				new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
				for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
					if (a.desc.equals("Lnet/minecraftforge/fml/common/Mod;")) mods.add(Class.forName(node.name.replace('/', '.'), true, classes));
					if (a.desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) subscribers.add(Class.forName(node.name.replace('/', '.'), true, classes));
				}
			}
		}
		for (Class<?> mod : mods) mod.getConstructor().newInstance();
		for (Class<?> subscriber : subscribers) MinecraftForge.EVENT_BUS.register(subscriber);
	}

	public void spawnMob() {
		mob = new Mob("Zombie", level);
		mob.m_6021_(2, 64, 0);
		level.m_7967_(mob);
	}

	/** One game tick: the level's time, then each entity, players between their START and END tick events. */
	public void tick() {
		level.advanceTime();
		for (Entity e : List.copyOf(level.entities())) {
			if (e instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
			e.tick();
			if (e instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
		}
	}

	/** A right click with the main hand: none while the item cools down; Forge's event first; unless it is canceled, armor goes on and usable items start being used. */
	public void use() {
		ItemStack stack = player.m_21205_();
		if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return;
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND))) return;
		stack = player.m_21205_();
		if (stack.m_41720_().equipSlot() != null) {
			ItemStack worn = player.m_6844_(stack.m_41720_().equipSlot());
			player.m_8061_(stack.m_41720_().equipSlot(), stack);
			player.m_8061_(EquipmentSlot.MAINHAND, worn);
		} else { player.m_6672_(InteractionHand.MAIN_HAND); }
	}
}
