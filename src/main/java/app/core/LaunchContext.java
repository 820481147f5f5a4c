/*
 * Holds launch settings as five final groups: authentication, screen bounds, directories, options
 * and server target. Each nested class only stores what its constructor receives, except
 * Directories, which also picks a resource source based on its asset index.
 */
package app.core;

import com.mojang.authlib.properties.PropertyMap;

import java.io.File;
import java.net.Proxy;

import javax.annotation.Nullable;

public class LaunchContext {
   public final LaunchContext.AuthConfig auth;
   public final ScreenBounds environment;
   public final LaunchContext.Directories directories;
   public final LaunchContext.Options options;
   public final LaunchContext.ServerInfo server;

   public LaunchContext(
      LaunchContext.AuthConfig auth, ScreenBounds environment, LaunchContext.Directories directories, LaunchContext.Options options, LaunchContext.ServerInfo server
   ) {
      this.auth = auth;
      this.environment = environment;
      this.directories = directories;
      this.options = options;
      this.server = server;
   }

   /**
    * Session, two property maps and a network proxy, stored as given.
    */
   public static class AuthConfig {
      public final Session user;
      public final PropertyMap userProperties;
      public final PropertyMap profileProperties;
      public final Proxy proxy;

      public AuthConfig(Session user, PropertyMap userProperties, PropertyMap profileProperties, Proxy proxy) {
         this.user = user;
         this.userProperties = userProperties;
         this.profileProperties = profileProperties;
         this.proxy = proxy;
      }
   }

   public static class Directories {
      public final File gameDir;
      public final File assetsDir;
      public final File resourcePacksDir;
      /**
       * A null value makes createResourcePack use a plain directory source.
       */
      @Nullable
      public final String assetIndex;

      public Directories(File gameDir, File assetsDir, File resourcePacksDir, @Nullable String assetIndex) {
         this.gameDir = gameDir;
         this.assetsDir = assetsDir;
         this.resourcePacksDir = resourcePacksDir;
         this.assetIndex = assetIndex;
      }

      /**
       * Both branches are built over resourcePacksDir, not assetsDir: a non-null assetIndex goes
       * to ResourceIndex, while null yields DirectoryResources, which the return type shows is
       * also a ResourceIndex.
       */
      public ResourceIndex createResourcePack() {
         return this.assetIndex == null ? new DirectoryResources(this.resourcePacksDir) : new ResourceIndex(this.resourcePacksDir, this.assetIndex);
      }
   }

   public static class Options {
      public final boolean demo;
      public final String userType;
      public final String version;
      public final boolean fullscreen;
      public final boolean debug;

      public Options(boolean demo, String userType, String version, boolean fullscreen, boolean debug) {
         this.demo = demo;
         this.userType = userType;
         this.version = version;
         this.fullscreen = fullscreen;
         this.debug = debug;
      }
   }

   public static class ServerInfo {
      /**
       * host may be null; port is a primitive int, so it is stored even when host is absent.
       */
      @Nullable
      public final String host;
      public final int port;

      public ServerInfo(@Nullable String host, int port) {
         this.host = host;
         this.port = port;
      }
   }
}
