// Stand-in for the base game's options sub-screen that lists a fixed set of options (host class, not rebuilt).
package app.core;

public abstract class AbstractOptionsScreen extends DelegatingWrapper {
   protected final AbstractWidget[] options;

   public AbstractOptionsScreen(Screen parent, Screen2 settings, Component title, AbstractWidget[] options) {
      super(parent, settings, title);
      this.options = options;
   }

   @Override
   protected void init() {
      for (int i = 0; i < this.options.length; ++i) {
         int x = this.width / 2 - 155 + i % 2 * 160;
         int y = this.height / 6 - 12 + 24 * (i >> 1);
         this.addRenderableWidget(this.options[i].createButton(this.settings, x, y, 150));
      }
      this.addDoneButton();
   }

   protected void addDoneButton() {
      this.addRenderableWidget(new Button(this.width / 2 - 100, this.height - 27, 200, 20, new TranslatableText("gui.done"), button -> this.onClose()));
   }
}
