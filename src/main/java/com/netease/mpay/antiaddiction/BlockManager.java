/*
 * Holds one block state that, while set, holds back anti-addiction operations and real-name
 * prompts, queuing them to replay later. setBlock installs a BlockSource. enqueueOrBlock,
 * shouldBlock and shouldBlockRealName tell the caller whether to hold off, queuing role entries
 * and quits and at most one of each prompt type. revokeModule clears the block, updates queued
 * role info for one role id, swaps in an empty queue and replays the old entries through
 * AntiAddictionManager. restoreBlock shows the real-name dialog again two seconds later if the
 * same block is still current.
 */
package com.netease.mpay.antiaddiction;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.Logger;

import java.util.ArrayList;

public class BlockManager {

    /**
     * Records why and from where a block was set; the timestamp taken here is what restoreBlock
     * uses to tell whether the block is still the same one.
     */
    public static class BlockSource {
        public BlockSource(BlockReason reason, String source) {
            this.reason = reason;
            this.source = source;
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * Guide blocks are the dialog guide plus both real-name reasons; revokeModule uses this to
         * skip replaying prompts once real-name was done during such a block.
         */
        private boolean isGuide() {
            return BlockReason.GUIDE_REALNAME_DIALOG == reason || isRealNameRequired();
        }

        /**
         * FORCE_REALNAME and GUIDE_REALNAME count; QUERY_NEED_REALNAME and GUIDE_REALNAME_DIALOG
         * do not.
         */
        private boolean isRealNameRequired() {
            return BlockReason.FORCE_REALNAME == reason || BlockReason.GUIDE_REALNAME == reason;
        }

        BlockReason reason;
        long timestamp;
        String source;
    }

    public enum OperationType {
        ROLE_ENTER,
        ROLE_QUIT,
        SHOW_NO_TIME_LEFT,
        NOTIFY_GAME_TIMEOUT,
        FORCE_REAL_NAME,
    }

    public enum BlockReason {
        FORCE_REALNAME,
        GUIDE_REALNAME,
        GUIDE_REALNAME_DIALOG,
        QUERY_NEED_REALNAME,
    }

    /**
     * One held-back call: roleInfo is set for role entries, extra is the argument later passed to
     * roleQuit, and realNameSource is set only on FORCE_REAL_NAME entries queued by
     * shouldBlockRealName.
     */
    private static class QueuedOperation {
        String realNameSource;
        OperationType operation;
        RoleInfo roleInfo;
        int extra;
    }

    private ArrayList<QueuedOperation> pendingOperations = new ArrayList<>();
    private BlockSource currentBlock = null;
    /**
     * Monitor that guards pendingOperations and currentBlock in the synchronized blocks below.
     */
    private final Boolean lock = true;

    /**
     * Called only from inside synchronized (lock); null entries are skipped.
     */
    private boolean hasPendingOperation(OperationType operation) {
        for (QueuedOperation pendingOperation : pendingOperations) {
            if (pendingOperation != null && pendingOperation.operation == operation) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public RoleInfo findEnterRecord(String roleId) {
        synchronized (lock) {
            if (pendingOperations != null && pendingOperations.size() > 0) {
                for (QueuedOperation pendingOperation : pendingOperations) {
                    if (OperationType.ROLE_ENTER == pendingOperation.operation && pendingOperation.roleInfo != null
                            && TextUtils.equals(roleId, pendingOperation.roleInfo.roleId)) {
                        return pendingOperation.roleInfo;
                    }
                }
            }
            return null;
        }
    }


    public void restoreBlock() {
        Logger.log("restore AntiBlockQueue");
        final BlockSource savedBlock;
        synchronized (lock) {
            // Only FORCE_REALNAME and GUIDE_REALNAME blocks are shown again; any other block, or
            // none, returns at once.
            if (currentBlock == null || !currentBlock.isRealNameRequired()) {
                return;
            }
            savedBlock = currentBlock;
        }
        // A no-argument Handler uses the calling thread's Looper, so this must be called on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log("restore AntiBlockQueue, check current block source");
                if (currentBlock != null && savedBlock != null) {
                    // If the block was revoked (currentBlock null) or replaced by a newer
                    // BlockSource within the 2 s, the check fails and no dialog is shown.
                    if (currentBlock.timestamp == savedBlock.timestamp) {
                        Logger.log("restore AntiBlockQueue, revoke block source");
                        // The dialog is forced only when the saved reason was FORCE_REALNAME.
                        AntiAddictionManager.getInstance().showRealnameDialog(BlockReason.FORCE_REALNAME == savedBlock.reason, savedBlock.source, false);
                    }
                }
            }
        }, 2000L);
    }


    public void setBlock(BlockSource block) {
        Logger.log("block the aas module caused by " + block.reason);
        synchronized (lock) {
            // A QUERY_NEED_REALNAME block is installed only when nothing is blocking; any other
            // reason overwrites. Example: current GUIDE_REALNAME plus a new QUERY_NEED_REALNAME
            // leaves GUIDE_REALNAME in place.
            if (currentBlock == null || BlockReason.QUERY_NEED_REALNAME != block.reason) {
                currentBlock = block;
            }
        }
    }

    public void revokeModule(String roleId, boolean revokeRealname, boolean revokeGuide) {
        Logger.log("revoke the aas module");
        // Taken before currentBlock is cleared below, so the replay loop still knows whether the
        // revoked block was a guide.
        final boolean wasGuide = currentBlock != null && currentBlock.isGuide();
        ArrayList<QueuedOperation> operations = pendingOperations;
        synchronized (lock) {
            if (operations != null) {
                // With revokeRealname false and revokeGuide true no queued role is changed.
                if (revokeRealname || !revokeGuide) {
                    for (QueuedOperation pendingOperation : operations) {
                        if (pendingOperation.roleInfo != null
                                && TextUtils.equals(pendingOperation.roleInfo.roleId, roleId)) {
                            if (revokeRealname) {
                                pendingOperation.roleInfo.realnameChecked = true;
                            }
                            if (!revokeGuide) {
                                pendingOperation.roleInfo.needRealname = false;
                            }
                        }
                    }
                }
            }
            currentBlock = null;
            // The old list is kept in operations and a fresh one installed, so replay can run
            // outside the lock while new calls queue into the new list; with nothing queued there
            // is nothing to replay.
            if (pendingOperations != null && pendingOperations.size() > 0) {
                pendingOperations = new ArrayList<>();
            } else {
                return;
            }
        }
        // Replays in queue order. The replayed calls may consult this manager again and be queued
        // in the fresh list if a new block was set meanwhile.
        for (QueuedOperation operation : operations) {
            if (operation != null) {
                switch (operation.operation) {
                    case NOTIFY_GAME_TIMEOUT:
                        // A timeout prompt becomes the guide dialog on replay.
                        if (wasGuide && revokeRealname) {
                            // 引导阻塞下已实名, 跳过
                            break;
                        }
                        AntiAddictionManager.getInstance().showGuideDialog();
                        break;
                    case SHOW_NO_TIME_LEFT: {
                        if (wasGuide && revokeRealname) {
                            // 引导阻塞下已实名, 跳过
                            break;
                        }
                        // A queued no-time-left prompt becomes the forced real-name dialog on
                        // replay.
                        AntiAddictionManager.getInstance().showForceRealnameDialog();
                        break;
                    }
                    case FORCE_REAL_NAME: {
                        if (wasGuide && revokeRealname) {
                            // 引导阻塞下已实名, 跳过
                            break;
                        }
                        AntiAddictionManager.getInstance().showRealnameDialog(true, operation.realNameSource, true);
                        break;
                    }
                    case ROLE_ENTER:
                        // Uses the role info as patched above, so realnameChecked and needRealname
                        // reflect the revoke flags.
                        AntiAddictionManager.getInstance().enterRole(operation.roleInfo);
                        break;
                    case ROLE_QUIT:
                        AntiAddictionManager.getInstance().roleQuit(operation.extra);
                        break;
                }
            }
        }
    }

    public boolean shouldBlock(OperationType operation) {
        // No role info and extra -1.
        return enqueueOrBlock(operation, null, -1);
    }

    public boolean shouldBlockWithRecord(OperationType operation, RoleInfo roleInfo) {
        return enqueueOrBlock(operation, roleInfo, -1);
    }

    /**
     * Returns true when the caller must not run the operation now. Prompt types return true
     * without queuing if one is already pending, return false without queuing under a
     * QUERY_NEED_REALNAME block, and otherwise fall through to be queued. ROLE_ENTER and ROLE_QUIT
     * are always queued while blocked, duplicates included. With no block it returns false.
     */
    public boolean enqueueOrBlock(OperationType operation, RoleInfo roleInfo, int extra) {
        Logger.log("check the blocking state, if it's in blocking mode, hold on: " + operation);
        boolean result = false;
        synchronized (lock) {
            if (currentBlock != null) {
                switch (operation) {
                    case FORCE_REAL_NAME:
                    case NOTIFY_GAME_TIMEOUT:
                    case SHOW_NO_TIME_LEFT:
                        result = true;
                        if (hasPendingOperation(operation)) {
                            Logger.log("block the operation and drop it directly");
                            break;
                        }
                        // Under a query block the caller goes ahead and runs the prompt itself.
                        if (BlockReason.QUERY_NEED_REALNAME == currentBlock.reason) {
                            Logger.log("do not block the operation and drop it directly");
                            return false;
                        }
                    // The prompt cases have no break before this label, so they reach it and queue
                    // too.
                    default: {
                        QueuedOperation pendingOperation = new QueuedOperation();
                        pendingOperation.operation = operation;
                        pendingOperation.roleInfo = roleInfo;
                        pendingOperation.extra = extra;
                        pendingOperations.add(pendingOperation);
                        result = true;
                        Logger.log("block the operation and add it to the blocking queue");
                        break;
                    }
                }
            } else {
                Logger.log("do not need block, execute directly");
            }
            return result;
        }
    }


    /**
     * Returns false with no block or a QUERY_NEED_REALNAME block, and true for every other block.
     * Under a guide block a forced request also queues one FORCE_REAL_NAME with its source, unless
     * one is already pending; a FORCE_REALNAME block queues nothing.
     */
    public boolean shouldBlockRealName(boolean forceRealName, String source) {
        Logger.log("check the blocking state, if it's in blocking mode, hold on real name");
        boolean result = false;
        synchronized (lock) {
            if (currentBlock != null) {
                switch (currentBlock.reason) {
                    case QUERY_NEED_REALNAME:
                        return false;
                    case GUIDE_REALNAME_DIALOG:
                    case GUIDE_REALNAME:
                        OperationType op = OperationType.FORCE_REAL_NAME;
                        if (forceRealName && !hasPendingOperation(op)) {
                            Logger.log("add the force realname guide to blocking queue");
                            QueuedOperation queued = new QueuedOperation();
                            queued.operation = op;
                            queued.realNameSource = source;
                            pendingOperations.add(queued);
                        }
                    // The guide cases reach here by fall-through as well.
                    default:
                        Logger.log("block the operation");
                        result = true;
                        break;
                }
            } else {
                Logger.log("do not need block, execute it");
            }
            return result;
        }
    }

    /**
     * Drops queued operations without replaying them and clears the block.
     */
    public void reset() {
        Logger.log("revoke the aas module");
        pendingOperations = new ArrayList<>();
        currentBlock = null;
    }

}
