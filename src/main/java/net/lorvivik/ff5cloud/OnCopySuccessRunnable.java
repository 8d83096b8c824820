package net.lorvivik.ff5cloud;

class OnCopySuccessRunnable implements Runnable {
	final CopyWorkerRunnable owner;

	OnCopySuccessRunnable(CopyWorkerRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The game's save is kept as the backup first, then the cloud copy replaces it.
		ActivityCloudMain outer = this.owner.owner.outer;
		outer.listThree.setData(outer.listOne.getData());
		outer.listThree.writeSave();
		outer.listOne.setData(outer.listTwo.getData());
		outer.listOne.writeSave();
		outer.showAccountScreen();
	}
}
