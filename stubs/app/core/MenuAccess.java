// Stand-in for the base game's menu-holder interface of container screens (host interface, not rebuilt).
package app.core;

public interface MenuAccess<T extends AbstractContainerMenu> {
   T getMenu();
}
