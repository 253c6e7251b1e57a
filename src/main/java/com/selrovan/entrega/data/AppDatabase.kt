/*
 * Builds the app's single Room database, with four entity tables and a DAO each for deliveries,
 * pending operations and chat. getInstance creates the database once per process under a lock and
 * then reuses it. On open, Room runs the chained migrations in order, so a file at any version
 * from 1 to 5 is brought step by step up to 6. Each migration only adds tables, indexes or
 * columns.
 */
package com.selrovan.entrega.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The version must equal the last migration target, 6. Raising it without a matching Migration
 * makes Room fail when it opens an older file.
 */
@Database(
    entities = [
        Entrega::class,
        PendingOperation::class,
        MensajeGuardado::class,
        ConversacionGuardada::class
    ], version = 6, exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun entregaDao(): EntregaDao
    abstract fun pendingOperationDao(): PendingOperationDao
    abstract fun chatDao(): ChatDao

    companion object {

        /**
         * Adds the pending-operations queue table. IF NOT EXISTS lets the statement run even if
         * the table is already there. attemptCount defaults to 0, so new rows start with no
         * retries counted.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    // """ ... """ es para strings de varias líneas
                    """
                CREATE TABLE IF NOT EXISTS `pending_operations` (
                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    `type` TEXT NOT NULL,
                    `payloadJson` TEXT NOT NULL,
                    `createdAtMillis` INTEGER NOT NULL,
                    `status` TEXT NOT NULL,
                    `lastError` TEXT,
                    `attemptCount` INTEGER NOT NULL DEFAULT 0
                )
            """.trimIndent()
                )
            }
        }

        // Las columnas se declaran igual que en la entidad: un desajuste hace
        // fallar la validación de schema de Room.
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `mensajes_chat` (
                        `id` TEXT NOT NULL,
                        `clave` TEXT NOT NULL,
                        `de` TEXT NOT NULL,
                        `deNombre` TEXT NOT NULL,
                        `dePuesto` TEXT NOT NULL,
                        `texto` TEXT NOT NULL,
                        `cuando` TEXT NOT NULL,
                        `mio` INTEGER NOT NULL,
                        `clienteId` TEXT,
                        PRIMARY KEY(`id`)
                    )
                    """.trimIndent()
                )
                // This composite index fits the per-conversation queries, which filter by clave
                // and order by cuando.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_mensajes_chat_clave_cuando` " +
                            "ON `mensajes_chat` (`clave`, `cuando`)"
                )
                // The index on cuando alone serves the query that takes the maximum cuando across
                // all messages.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_mensajes_chat_cuando` " +
                            "ON `mensajes_chat` (`cuando`)"
                )
                // Conversations are keyed by clave, so saving the same conversation again replaces
                // its row.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `conversaciones_chat` (
                        `clave` TEXT NOT NULL,
                        `tipo` TEXT NOT NULL,
                        `titulo` TEXT NOT NULL,
                        `subtitulo` TEXT NOT NULL,
                        `ultimo` TEXT NOT NULL,
                        `ultimoDe` TEXT NOT NULL,
                        `ultimoMio` INTEGER NOT NULL,
                        `cuando` TEXT NOT NULL,
                        `sinLeer` INTEGER NOT NULL,
                        PRIMARY KEY(`clave`)
                    )
                    """.trimIndent()
                )
            }
        }

        // REALs nullable sin DEFAULT.
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            // Rows that existed before this version keep null coordinates.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `entregas` ADD COLUMN `latitud` REAL")
                db.execSQL("ALTER TABLE `entregas` ADD COLUMN `longitud` REAL")
                db.execSQL("ALTER TABLE `entregas` ADD COLUMN `precisionMetros` REAL")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite needs a DEFAULT when a NOT NULL column is added, so existing rows get an
                // empty string in each of these three columns.
                db.execSQL("ALTER TABLE `entregas` ADD COLUMN `recipientPhone` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `entregas` ADD COLUMN `recipientDocument` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `entregas` ADD COLUMN `scannedQr` TEXT NOT NULL DEFAULT ''")
            }
        }

        // URL remota de la foto de la entrega.
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The column is nullable, so older deliveries have no remote photo URL.
                db.execSQL("ALTER TABLE `entregas` ADD COLUMN `remotePhotoUrl` TEXT")
            }
        }

        /**
         * Volatile, so a thread that reads outside the lock still sees an instance published by
         * another thread.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Double-checked locking: the fast path returns the cached instance without locking.
         * Inside the lock, the second check stops two threads that both passed the first check
         * from each building a database. Using applicationContext keeps the singleton from holding
         * on to an Activity.
         */
        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: // acá está el Elvis operator
                Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "yohana_entrega.db"
                    ).addMigrations(
                    MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6
                ).build().also { INSTANCE = it }
            }
        }
    }
}
