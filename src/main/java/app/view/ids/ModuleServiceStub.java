/*
 * Registers an empty LoginCnService implementation through @ServiceImpl; the class declares no
 * members.
 */
package app.view.ids;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.router.modules.LoginCnService;

@ServiceImpl
public class ModuleServiceStub implements LoginCnService {}
