/*
 * Mirrors block changes across a world: when a block at some chunk-local position changes, the
 * same position in every other loaded chunk of that world is set to a copy of it. Chunks loaded
 * later receive all recorded copies. Monitor-priority handlers turn placements, breaks, liquids,
 * pistons, explosions, natural growth and decay, sign edits and container closes into calls to
 * remember or forgetAndClear. Most of these calls run in scheduler tasks, so they read the block
 * after the change. The per-world edit map is the shared state: remember overwrites an entry,
 * forgetAndClear removes it, and applyToChunk replays every entry when a chunk loads.
 */
package dev.velranex.worldcopy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

final class WorldCopyListener implements Listener {
    private final JavaPlugin plugin;
    /**
     * Keyed by world UID, then by chunk-local position, with one snapshot per position per world.
     * Edits at the same local position in different chunks overwrite each other, and the latest
     * wins.
     */
    private final Map<UUID, Map<LocalPosition, BlockSnapshot>> edits = new HashMap<>();

    /**
     * Seeds an empty map for each world loaded at construction. Worlds added later get a map
     * through computeIfAbsent, and until then applyToChunk skips them.
     */
    WorldCopyListener(JavaPlugin plugin) {
        this.plugin = plugin;
        for (World world : Bukkit.getWorlds()) {
            this.edits.put(world.getUID(), new HashMap<>());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        // Captured at once rather than in a scheduled task, unlike most handlers below.
        remember(event.getBlock());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        // The broken block is still present during the event, so the position is forgotten and
        // cleared elsewhere right away instead of being read. The source chunk is left for the
        // break itself.
        World world = event.getBlock().getWorld();
        LocalPosition position = LocalPosition.from(event.getBlock());
        forgetAndClear(world, position, event.getBlock());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLiquidFlow(BlockFromToEvent event) {
        // Reads the block the liquid flows into, not the one it flows from.
        synchronizeLater(event.getToBlock());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        // The liquid lands on the neighbour of the clicked block on the clicked face, not on the
        // clicked block itself.
        synchronizeLater(event.getBlockClicked().getRelative(event.getBlockFace()));
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBucketFill(PlayerBucketFillEvent event) {
        // Once the fill has happened the clicked block reads as air, so synchronize forgets it and
        // clears its copies.
        synchronizeLater(event.getBlockClicked());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        synchronizePistonLater(event.getBlocks(), event.getDirection());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPistonRetract(BlockPistonRetractEvent event) {
        synchronizePistonLater(event.getBlocks(), event.getDirection());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        synchronizeLater(event.blockList());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        synchronizeLater(event.blockList());
    }

    /**
     * Form, grow, spread, fade and burn share one overloaded handler name, and each reads the
     * changed block a tick later.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockChange(BlockFormEvent event) {
        synchronizeLater(event.getBlock());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockChange(BlockGrowEvent event) {
        synchronizeLater(event.getBlock());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockChange(BlockSpreadEvent event) {
        synchronizeLater(event.getBlock());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockChange(BlockFadeEvent event) {
        synchronizeLater(event.getBlock());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockChange(BlockBurnEvent event) {
        synchronizeLater(event.getBlock());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onSignChange(SignChangeEvent event) {
        // Deferred a tick so the captured state holds the edited lines rather than the old ones.
        Bukkit.getScheduler().runTask(this.plugin, () -> remember(event.getBlock()));
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onInventoryClose(InventoryCloseEvent event) {
        Inventory inventory = event.getInventory();
        // A DoubleChest holder is not a Container, so without this branch the check below would
        // drop double chests.
        if (inventory.getHolder() instanceof DoubleChest chest) {
            // A double chest is captured as its two halves.
            synchronizeLater(List.of(((Container) chest.getLeftSide()).getBlock(), ((Container) chest.getRightSide()).getBlock()));
            return;
        }
        // Any other holder that is not a container block, such as a player, is ignored.
        if (!(inventory.getHolder() instanceof Container container)) {
            return;
        }
        Block block = container.getBlock();
        Bukkit.getScheduler().runTask(this.plugin, () -> remember(block));
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        // Replays the world's recorded edits into the new chunk in a task, after the load event
        // has returned.
        Bukkit.getScheduler().runTask(this.plugin, () -> applyToChunk(event.getWorld(), event.getChunk()));
    }

    private void remember(Block block) {
        World world = block.getWorld();
        LocalPosition position = LocalPosition.from(block);
        BlockSnapshot snapshot = BlockSnapshot.from(block);
        // computeIfAbsent covers worlds created after construction, and put replaces any earlier
        // snapshot at this position.
        this.edits.computeIfAbsent(world.getUID(), ignored -> new HashMap<>()).put(position, snapshot);
        // The source chunk is passed so that it is not overwritten with a copy of itself.
        applyToLoadedChunks(world, position, snapshot, block.getChunk());
    }

    private void synchronizeLater(Block block) {
        // Defers the read until after the event has finished and the change it reports has been
        // applied.
        Bukkit.getScheduler().runTask(this.plugin, () -> synchronize(block));
    }

    /**
     * The iterable is held by reference and walked only when the task runs.
     */
    private void synchronizeLater(Iterable<Block> blocks) {
        Bukkit.getScheduler().runTask(this.plugin, () -> {
            for (Block block : blocks) {
                synchronize(block);
            }
        });
    }

    /**
     * For each moved block, reads both its old spot and the spot one step along direction. A block
     * pushed east from x=6 therefore has x=6 and x=7 checked, so it is cleared where it left and
     * copied where it landed.
     */
    private void synchronizePistonLater(Iterable<Block> blocks, BlockFace direction) {
        // Read once the moved blocks have landed, three ticks on.
        Bukkit.getScheduler().runTaskLater(this.plugin, () -> {
            for (Block block : blocks) {
                synchronize(block);
                synchronize(block.getRelative(direction));
            }
        }, 3L);
    }

    private void synchronize(Block block) {
        // isAir is true for every air variant, so cave air also counts as a removal.
        if (block.getType().isAir()) {
            forgetAndClear(block.getWorld(), LocalPosition.from(block), block);
        } else {
            remember(block);
        }
    }

    // Clears the same chunk-local position in every other loaded chunk of the world.
    private void forgetAndClear(World world, LocalPosition position, Block source) {
        // computeIfAbsent rather than get, so removing in a world with no map yet does not hit a
        // null.
        this.edits.computeIfAbsent(world.getUID(), ignored -> new HashMap<>()).remove(position);
        for (Chunk chunk : world.getLoadedChunks()) {
            if (chunk.getX() != source.getChunk().getX() || chunk.getZ() != source.getChunk().getZ()) {
                // The false argument turns physics off for the clear. x and z are 0..15, and y is
                // the absolute height.
                chunk.getBlock(position.x, position.y, position.z).setType(Material.AIR, false);
            }
        }
    }

    // Copies the snapshot to the same chunk-local position in every other loaded chunk.
    private void applyToLoadedChunks(World world, LocalPosition position, BlockSnapshot snapshot, Chunk sourceChunk) {
        for (Chunk chunk : world.getLoadedChunks()) {
            if (chunk.getX() != sourceChunk.getX() || chunk.getZ() != sourceChunk.getZ()) {
                apply(snapshot, chunk.getBlock(position.x, position.y, position.z));
            }
        }
    }

    private void applyToChunk(World world, Chunk chunk) {
        // Uses get rather than computeIfAbsent, because a world with no recorded edits has nothing
        // to replay.
        Map<LocalPosition, BlockSnapshot> worldEdits = this.edits.get(world.getUID());
        if (worldEdits == null) {
            return;
        }
        // Each entry overwrites whatever the newly loaded chunk holds at that position.
        for (Map.Entry<LocalPosition, BlockSnapshot> entry : worldEdits.entrySet()) {
            LocalPosition position = entry.getKey();
            apply(entry.getValue(), chunk.getBlock(position.x, position.y, position.z));
        }
    }

    private void apply(BlockSnapshot snapshot, Block target) {
        // The block data is set first, then the captured state is copied to the target location to
        // carry tile data, with physics off in both steps.
        target.setBlockData(snapshot.data, false);
        BlockState targetState = snapshot.state.copy(target.getLocation());
        // With force set to true the state is written even if the target's type differs, and false
        // skips physics.
        targetState.update(true, false);
        if (snapshot.contents != null && targetState instanceof Container container) {
            // A fresh clone per target, so no two chunks share ItemStack objects with each other
            // or with the snapshot.
            container.getInventory().setContents(cloneItems(snapshot.contents));
        }
    }

    private ItemStack[] cloneItems(ItemStack[] items) {
        ItemStack[] copy = new ItemStack[items.length];
        for (int index = 0; index < items.length; index++) {
            // Null slots stay null, and every non-null stack is cloned.
            copy[index] = items[index] == null ? null : items[index].clone();
        }
        return copy;
    }

    // Block position relative to its chunk (x and z in 0..15).
    private record LocalPosition(int x, int y, int z) {
        private static LocalPosition from(Block block) {
            // & 15 keeps the low four bits, so negative coordinates map correctly: x = -1 gives 15
            // and x = 17 gives 1.
            return new LocalPosition(block.getX() & 15, block.getY(), block.getZ() & 15);
        }
    }

    /**
     * contents is null for non-containers, and apply checks for that before writing an inventory.
     */
    private record BlockSnapshot(BlockData data, BlockState state, ItemStack[] contents) {
        private static BlockSnapshot from(Block block) {
            BlockState state = block.getState();
            // Cloned at capture so that later changes in the source container do not alter the
            // stored snapshot.
            ItemStack[] contents = state instanceof Container container ? cloneContents(container.getInventory().getContents()) : null;
            return new BlockSnapshot(block.getBlockData().clone(), state, contents);
        }

        private static ItemStack[] cloneContents(ItemStack[] items) {
            ItemStack[] copy = new ItemStack[items.length];
            for (int index = 0; index < items.length; index++) {
                copy[index] = items[index] == null ? null : items[index].clone();
            }
            return copy;
        }
    }
}
