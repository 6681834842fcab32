package dralalio.launcher.savesystem;

import b.AppDao;
import b.BackupDao;
import b.BaseDatabase;
import b.FolderDao;
import b.GroupDao;
import b.HistoryDao;
import b.IconDao;
import b.SessionDao;
import b.SettingsDao;
import b.ShortcutDao;
import b.ThemeDao;
import b.WidgetDao;

public abstract class Database extends BaseDatabase {
    public abstract AppDao getAppDao();

    public abstract BackupDao getBackupDao();

    public abstract FolderDao getFolderDao();

    public abstract GroupDao getGroupDao();

    public abstract HistoryDao getHistoryDao();

    public abstract IconDao getIconDao();

    public abstract SessionDao getSessionDao();

    public abstract SettingsDao getSettingsDao();

    public abstract ShortcutDao getShortcutDao();

    public abstract ThemeDao getThemeDao();

    public abstract WidgetDao getWidgetDao();
}
