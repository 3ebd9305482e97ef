/*
 * Drives a block-copying plugin, loaded from the build output, through the stub server, and checks
 * that an edit at one spot shows up at the same chunk-local position in every loaded chunk of the
 * same world. Each test changes blocks the way the game would and fires the matching event through
 * fire. It then calls tick to run the tasks queued on the stub scheduler and asserts with
 * assertEverywhere. Most events are fired before the block changes, as a server fires them, so
 * results are checked only after tick. A fresh server, world and plugin are built before each
 * test, so no edit carries over from one test to the next.
 */
package dev.velranex.worldcopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.Sign;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.junit.Before;
import org.junit.Test;

public class WorldCopyTest {
    private Server server;
    private World world;

    @Before
    public void startServer() throws Exception {
        // Must exist before any loadChunk call, which fires its event through Bukkit.getServer(),
        // the server constructed last.
        this.server = new Server();
        this.world = new World();
        this.server.getWorlds().add(this.world);
        // These ChunkLoadEvents fire before the plugin is even constructed, so no handler sees
        // them; chunk (-1, -2) spans x -16 to -1 and z -32 to -17.
        this.world.loadChunk(0, 0);
        this.world.loadChunk(-1, -2);
        this.world.loadChunk(3, 1);
        PluginManager plugins = this.server.getPluginManager();
        // Reads plugin.yml and the main class from target/classes, so the plugin must be built
        // before the tests run.
        plugins.enablePlugin(plugins.loadPlugin(new File("target/classes")));
    }

    @Test
    public void placedBlockIsCopiedToTheSameLocalPositionOfEveryChunk() {
        // x = -1 and z = -17 are local 15 in chunk (-1, -2).
        place(this.world.getBlockAt(-1, 64, -17), Material.STONE);
        // Local 15 is world (15, 64, 15) in chunk (0, 0) and world (63, 64, 31) in chunk (3, 1).
        assertEverywhere(Material.STONE, 15, 64, 15);
    }

    @Test
    public void brokenBlockIsClearedAndForgotten() {
        Block block = place(this.world.getBlockAt(1, 64, 1), Material.STONE);
        // The break event comes before the block is cleared, as on a server.
        fire(new BlockBreakEvent(block));
        block.setType(Material.AIR, true);
        // A chunk loaded after the break must come up as air, so the broken stone is not replayed
        // into it.
        this.world.loadChunk(5, 5);
        tick();
        assertEverywhere(Material.AIR, 1, 64, 1);
    }

    @Test
    public void liquidsAreCopiedOnceTheyHaveMoved() {
        Block from = this.world.getBlockAt(1, 64, 1);
        Block to = from.getRelative(BlockFace.EAST);
        // The flow event fires while the target is still air, so the copies can only show water
        // after tick.
        fire(new BlockFromToEvent(from, to));
        to.setType(Material.WATER, true);
        tick();
        // EAST adds 1 to x, so the target is local (2, 64, 1).
        assertEverywhere(Material.WATER, 2, 64, 1);

        Block clicked = this.world.getBlockAt(5, 64, 5);
        // The water appears on the UP face of the clicked block, at (5, 65, 5).
        fire(new PlayerBucketEmptyEvent(clicked, BlockFace.UP));
        clicked.getRelative(BlockFace.UP).setType(Material.WATER, true);
        tick();
        assertEverywhere(Material.WATER, 5, 65, 5);

        // Filling clicks the water block itself, so (2, 64, 1) is the block that turns to air.
        fire(new PlayerBucketFillEvent(to, BlockFace.UP));
        to.setType(Material.AIR, true);
        tick();
        assertEverywhere(Material.AIR, 2, 64, 1);
    }

    @Test
    public void pistonMovesTheBlockInEveryChunk() {
        Block pushed = place(this.world.getBlockAt(3, 64, 3), Material.STONE);
        // The piston sits west of the stone, at (2, 64, 3), and pushes it east to (4, 64, 3).
        fire(new BlockPistonExtendEvent(pushed.getRelative(BlockFace.WEST), List.of(pushed), BlockFace.EAST));
        pushed.setType(Material.AIR, true);
        Block moved = pushed.getRelative(BlockFace.EAST);
        // During the first tick the target is MOVING_PISTON, not yet stone.
        moved.setType(Material.MOVING_PISTON, true);
        tick();
        moved.setType(Material.STONE, true);
        // Tasks queued while a tick runs wait for the next tick, so two more ticks give any
        // follow-up tasks their turn before the checks.
        tick();
        tick();
        assertEverywhere(Material.AIR, 3, 64, 3);
        assertEverywhere(Material.STONE, 4, 64, 3);
    }

    @Test
    public void explodedBlocksAreClearedInEveryChunk() {
        Block block = place(this.world.getBlockAt(1, 64, 1), Material.STONE);
        fire(new EntityExplodeEvent(List.of(block)));
        block.setType(Material.AIR, true);
        tick();
        assertEverywhere(Material.AIR, 1, 64, 1);
    }

    @Test
    public void formedBlockIsCopiedAsItThenStands() {
        Block formed = this.world.getBlockAt(7, 62, 7);
        fire(new BlockFormEvent(formed));
        formed.setType(Material.STONE, true);
        tick();
        assertEverywhere(Material.STONE, 7, 62, 7);
    }

    @Test
    public void signTextIsCopiedATickLater() {
        Block block = this.world.getBlockAt(4, 64, 4);
        block.setType(Material.OAK_SIGN, true);
        fire(new SignChangeEvent(block));
        // This is a snapshot, so the new line reaches the world only at update, after the event
        // has fired; copies can only come from a task run by tick.
        Sign sign = (Sign) block.getState();
        sign.setLine(0, "spawn");
        sign.update(true, false);
        tick();
        for (Chunk chunk : this.world.getLoadedChunks()) {
            assertEquals("spawn", ((Sign) chunk.getBlock(4, 64, 4).getState()).getLine(0));
        }
    }

    @Test
    public void chestContentsAreCopiedAsOwnItems() {
        Block block = this.world.getBlockAt(6, 64, 6);
        block.setType(Material.CHEST, true);
        Container chest = (Container) block.getState();
        ItemStack stones = new ItemStack(Material.STONE, 5);
        chest.getInventory().setContents(new ItemStack[] {stones});
        chest.update(true, false);
        // The closed inventory's holder is the chest snapshot, whose block is (6, 64, 6).
        fire(new InventoryCloseEvent(chest.getInventory()));
        tick();
        ItemStack previous = null;
        for (Chunk chunk : this.world.getLoadedChunks()) {
            ItemStack item = ((Container) chunk.getBlock(6, 64, 6).getState()).getInventory().getContents()[0];
            // Record equality: the same material and the same amount.
            assertEquals(stones, item);
            // Each chunk must hold its own ItemStack object; previous is null on the first pass,
            // which assertNotSame accepts.
            assertNotSame(previous, item);
            previous = item;
        }

        Block right = block.getRelative(BlockFace.EAST);
        right.setType(Material.CHEST, true);
        // A 54-slot inventory held by a DoubleChest of both halves; the east half, at local (7,
        // 64, 6), must then be a chest in every chunk.
        fire(new InventoryCloseEvent(new Inventory(new DoubleChest(chest, right.getState()), 54)));
        tick();
        assertEverywhere(Material.CHEST, 7, 64, 6);
    }

    @Test
    public void chunkLoadedLaterGetsTheEditsOfItsWorldOnly() {
        place(this.world.getBlockAt(1, 64, 1), Material.STONE);
        // Chunk (5, 5) loads after the placement and must still get the stone.
        this.world.loadChunk(5, 5);
        World other = new World();
        this.server.getWorlds().add(other);
        // The second world's chunk (0, 0) must stay air at (1, 64, 1).
        other.loadChunk(0, 0);
        tick();
        assertEverywhere(Material.STONE, 1, 64, 1);
        assertEquals(Material.AIR, other.getBlockAt(1, 64, 1).getType());
    }

    private Block place(Block block, Material type) {
        // The block is set before the event, as on a server, where the place event sees the new
        // block.
        block.setType(type, true);
        fire(new BlockPlaceEvent(block));
        return block;
    }

    private void fire(Object event) {
        // Only handlers whose parameter type accepts the event run; with none registered, the call
        // does nothing.
        this.server.getPluginManager().callEvent(event);
    }

    private void tick() {
        // Runs only the tasks queued before this call.
        this.server.getScheduler().tick();
    }

    // Chunk-local coordinates, checked in every loaded chunk.
    private void assertEverywhere(Material type, int x, int y, int z) {
        for (Chunk chunk : this.world.getLoadedChunks()) {
            assertEquals(type, chunk.getBlock(x, y, z).getType());
        }
    }
}
