/*
 * Marked with ServiceImpl; implements UnboundService and adds no members.
 */
package app.navigation;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.router.modules.UnboundService;

@ServiceImpl
public class RouterModuleImpl implements UnboundService {
}
